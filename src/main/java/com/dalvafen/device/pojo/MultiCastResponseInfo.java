package com.dalvafen.device.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A device's answer to the LAN search (multicast) request, as parsed from its JSON.
 */
public class MultiCastResponseInfo {

    /** The id of the request answered. */
    private int requestID;
    /** True on the app's own requests, which the app also receives. */
    private boolean fromApp;
    /** The device's connect key (the id it is bound by); devices send it as "DeviceID". */
    @SerializedName(value = "DeviceID", alternate = {"deviceID"})
    private String deviceID;
    /** The device's LAN protocol version, e.g. "0.4". */
    private String version;
    /** The device's LAN address. */
    private String ip;
    /** Whether the device wants the SSID it is sent in base64 ("ssidEncrypt"; false when left out). */
    private boolean ssidEncrypt;

    /**
     * A listener uses this to pair an answer with its request. It stays 0 when the JSON has no
     * such key.
     */
    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public boolean isFromApp() {
        return fromApp;
    }

    public void setFromApp(boolean fromApp) {
        this.fromApp = fromApp;
    }

    /**
     * This is null when the answer carries neither "DeviceID" nor "deviceID".
     * DeviceHelper.handleMulticastData then ignores the whole answer.
     */
    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * A missing key leaves this false, so the SSID goes to that device as plain text.
     */
    public boolean isSsidEncrypt() {
        return ssidEncrypt;
    }

    public void setSsidEncrypt(boolean ssidEncrypt) {
        this.ssidEncrypt = ssidEncrypt;
    }
}
