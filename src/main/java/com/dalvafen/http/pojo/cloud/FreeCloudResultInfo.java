package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * The services that a free (promotion) claim created.
 */
public class FreeCloudResultInfo {

    /**
     * Null when the answer has no data object, so check it before reading cloud_list.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<CloudServiceInfo> cloud_list;

        public List<CloudServiceInfo> getCloud_list() {
            return cloud_list;
        }
    }
}
