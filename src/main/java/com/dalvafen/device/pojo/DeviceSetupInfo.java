package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * What the add-device flow hands from page to page; on a failure, the failed step's error code.
 * The Wi-Fi screens keep the device's ids and how it wants the SSID sent in it too.
 */
public class DeviceSetupInfo implements Serializable {

    /**
     * The class is Serializable so the info can pass between pages, and any field added must be
     * serializable too. A code of 0, the default, decodes as SETUP_FAILED with no state. 505
     * decodes as SEARCH_DEVICE_ON_SERVER with state 5.
     */
    private int code;
    private String testStr;
    private String deviceId;
    private String eseeId;
    /**
     * This is false unless set. DeviceHelper.handleMulticastData copies it from the matching
     * device's LAN answer.
     */
    private boolean ssidNeedEncrypt;

    /** @return the error code: the failed step times 100 plus that step's state (see DeviceTaskManager) */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** @return the failure's details, shown in the device-setup test mode */
    public String getTestStr() {
        return testStr;
    }

    public void setTestStr(String testStr) {
        this.testStr = testStr;
    }

    /** @return the device's connect key, which its LAN answers carry as deviceID */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** @return the device's cloud id (UID) */
    public String getEseeId() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    /** @return whether the device wants the SSID it is sent in base64 */
    public boolean isSSIDNeedEncrypt() {
        return ssidNeedEncrypt;
    }

    public void setSSIDNeedEncrypt(boolean ssidNeedEncrypt) {
        this.ssidNeedEncrypt = ssidNeedEncrypt;
    }
}
