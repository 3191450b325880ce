/*
 * Holds a server answer that pairs each device, by eseeid, with its push-message node (pmnode);
 * the fields are read-only.
 */
package com.dalvafen.http.pojo.device;

import java.util.List;

/**
 * The push-message servers (nodes) of devices.
 */
public class PushNodeInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One device's entry; either field is null where the answer lacks it.
     */
    public static class ListBean {
        private String eseeid;
        private String pmnode;

        public String getEseeid() {
            return eseeid;
        }

        public String getPmnode() {
            return pmnode;
        }
    }
}
