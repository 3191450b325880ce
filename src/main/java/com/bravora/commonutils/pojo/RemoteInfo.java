package com.bravora.commonutils.pojo;

/**
 * Data as devices report it.
 */
public class RemoteInfo {

    /** A channel's days with recordings: each entry "YYYY-MM-0xMASK", bit i for day i+1. */
    public static class RecordScheduleDateInfoClass {
        private int chnNum;
        private String[] recordDay;

        public int getChnNum() {
            return chnNum;
        }

        public String[] getRecordDay() {
            return recordDay;
        }
    }
}
