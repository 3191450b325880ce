package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * A Wi-Fi access point as a device or the phone saw it, with the password the user typed for it.
 */
public class APHotShotInfo implements Serializable {

    private String ssid;
    private String pwd;
    /** The security as reported: "WPA", a scan's capabilities such as "[WPA2-PSK-CCMP][ESS]", or empty. */
    private String encrypt;
    /** Whether the device said the network needs a password. */
    private boolean encryptFlag;
    /** Signal strength: negative in dBm, otherwise a percentage. */
    private int rssi;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isEncryptFlag() {
        return encryptFlag;
    }

    public void setEncryptFlag(boolean encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /** @return true when the network needs a password: the device's flag, or WPA/WEP in the security text */
    public boolean isLocked() {
        // The device's flag is enough on its own. Without it, the security text decides, so a null
        // or empty encrypt counts as an open network.
        if (encryptFlag) {
            return true;
        }
        // A substring test matches both the plain "WPA" and scan capabilities such as
        // "[WPA2-PSK-CCMP][ESS]". WPA2 and WPA3 contain "WPA", so they count as locked too.
        return encrypt != null && (encrypt.contains("WPA") || encrypt.contains("WEP"));
    }
}
