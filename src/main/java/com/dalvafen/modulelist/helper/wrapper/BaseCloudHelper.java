package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.modulelist.absInterface.CloudAPI;

/**
 * Base of the devices' cloud helpers: what the account's service list tells of all of them.
 */
public abstract class BaseCloudHelper implements CloudAPI {

    /**
     * Holds the latest finished count. Only updateAvailableCloudStorage writes it, in a single
     * assignment.
     */
    private static volatile int sAvailableCloudStorage;

    /** Counts the account's services that no channel uses yet, from a freshly loaded list. */
    public static void updateAvailableCloudStorage(CloudServiceInfoList list) {
        // Counted in a local and stored once, so the field never holds a half-finished count.
        int available = 0;
        if (list != null && list.getList() != null) {
            for (CloudServiceInfo info : list.getList()) {
                // A service with no bind status, or with no bound eseeid, counts as free. A null
                // list or null entries give 0.
                if (info.getBind_status() == null || info.getBind_status().getEseeid() == null) {
                    available++;
                }
            }
        }
        sAvailableCloudStorage = available;
    }
}
