package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * Cloud storage data of the server for an LV device: {"data": {"count", "list"}}, the device's
 * services.
 */
public class LvCloudServiceInfoList {

    private Data data;

    public Data getData() {
        // Never null. A missing data object reads as a fresh, empty Data each time (count 0, list
        // null), so changes made to it are lost.
        return data != null ? data : new Data();
    }

    /** The services and how many there are. */
    public static class Data {
        private int count;
        private List<LvCloudServiceInfo> list;

        public int getCount() {
            return count;
        }

        public List<LvCloudServiceInfo> getList() {
            return list;
        }
    }
}
