/*
 * Holds a list of per-camera entries, each keyed by an eseeid string and carrying three
 * independent boolean flags that are filled only through setters.
 */
package com.dalvafen.bussiness.pojo;

import java.util.List;

/**
 * The PTZ reverse and focus-zoom flags of each camera, as the app caches them.
 */
public class PTZReverseListInfo {

    /**
     * Stays null until setList runs, and getList hands back this same list, so changes made
     * through it show here.
     */
    private List<PTZReverseInfo> list;

    public List<PTZReverseInfo> getList() {
        return list;
    }

    public void setList(List<PTZReverseInfo> list) {
        this.list = list;
    }

    /**
     * Static, so an entry needs no outer instance, and every flag starts false until its setter
     * runs.
     */
    public static class PTZReverseInfo {
        private String eseeid;
        private boolean vertical;
        private boolean horizontal;
        private boolean focusZoom;

        public String getEseeid() {
            return eseeid;
        }

        public void setEseeid(String eseeid) {
            this.eseeid = eseeid;
        }

        public boolean isVertical() {
            return vertical;
        }

        public void setVertical(boolean vertical) {
            this.vertical = vertical;
        }

        public boolean isHorizontal() {
            return horizontal;
        }

        public void setHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
        }

        public boolean isFocusZoom() {
            return focusZoom;
        }

        public void setFocusZoom(boolean focusZoom) {
            this.focusZoom = focusZoom;
        }
    }
}
