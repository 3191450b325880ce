package com.dalvafen.http.pojo.device;

/**
 * The server's answer on one device's firmware: newFirmware is 1 when a newer firmware than the
 * one it runs is out (newVersion), 0 when it runs the latest.
 */
public class DeviceCheckFWInfo {

    /**
     * Ties the answer to the device that was asked about.
     */
    private String deviceSn;
    /**
     * 1 means newVersion names the newer firmware. 0 means the device already runs the latest.
     */
    private int newFirmware;
    private String newVersion;

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getNewFirmware() {
        return newFirmware;
    }

    public String getNewVersion() {
        return newVersion;
    }
}
