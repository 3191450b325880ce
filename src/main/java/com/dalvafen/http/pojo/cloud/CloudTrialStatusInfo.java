/*
 * Inherits BaseInfo's error fields, so a refused check arrives with error set and list possibly
 * null.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * Whether devices may still try the cloud service (trial status 0).
 */
public class CloudTrialStatusInfo extends BaseInfo {

    private List<TrialList> list;

    public List<TrialList> getList() {
        return list;
    }

    /**
     * One device's entry, matched by eseeid, with its trial status and is_single flag as sent.
     */
    public static class TrialList {
        private String eseeid;
        private int trial_status;
        private boolean is_single;

        public String getEseeid() {
            return eseeid;
        }

        public int getTrial_status() {
            return trial_status;
        }

        public boolean isIs_single() {
            return is_single;
        }
    }
}
