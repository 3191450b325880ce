package com.bravora.commonutils.pojo;

/**
 * Data as devices report it.
 */
public class RemoteInfo {

    /** A channel's days with recordings: each entry "YYYY-MM-0xMASK", bit i for day i+1. */
    public static class RecordScheduleDateInfoClass {
        private int chnNum;
        /**
         * The mask is hexadecimal. For example, 0x5 is binary 101, meaning days 1 and 3 have
         * recordings.
         */
        private String[] recordDay;

        public int getChnNum() {
            return chnNum;
        }

        public String[] getRecordDay() {
            return recordDay;
        }
    }

    /**
     * One Wi-Fi network a device sees, as its option data lists it (Wireless "APs"): the SSID
     * (base64), the signal and whether it needs a password.
     */
    public static class APsClass {
        /**
         * The SSID is kept base64-encoded as reported. It is to be decoded before showing and
         * encoded again before it is set.
         */
        private String ssid;
        private int rssi;
        private boolean encrypt;

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public boolean isEncrypt() {
            return encrypt;
        }

        public void setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
        }
    }

    /**
     * The digital zoom kept with a PTZ preset, as the lens data lists it (Zoom "Presets"): the
     * preset's index and its magnification (1.0 is no zoom).
     */
    public static class V2DigitalZoomPresetInfo {
        private int index;
        /**
         * The magnification scales both sides. For example, 2.0 doubles width and height.
         */
        private double magnification;

        public int getIndex() {
            return index;
        }

        public double getMagnification() {
            return magnification;
        }
    }
}
