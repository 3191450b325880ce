package com.dalvafen.http.pojo.device;

/**
 * A device's firmware, as a firmware check sends it to the server: the firmware family (magic),
 * the device's serial, the version it runs, its ODM number, and whether only released firmware
 * counts (release 1) or test builds too (0).
 */
public class DeviceFWInfo {

    /**
     * Field names are the keys sent to the server, so renaming one changes the request.
     */
    private String firmwareMagic;
    private String deviceSn;
    /**
     * The version the device runs now, which the server compares with the newest.
     */
    private String swVersion;
    private String odmNum;
    /**
     * 1 counts released firmware only. 0 counts test builds too.
     */
    private int release;

    public String getFirmwareMagic() {
        return firmwareMagic;
    }

    public void setFirmwareMagic(String firmwareMagic) {
        this.firmwareMagic = firmwareMagic;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getOdmNum() {
        return odmNum;
    }

    public void setOdmNum(String odmNum) {
        this.odmNum = odmNum;
    }

    public int getRelease() {
        return release;
    }

    public void setRelease(int release) {
        this.release = release;
    }
}
