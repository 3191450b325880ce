package com.bravora.modulemain.pojo;

import com.dalvafen.device.pojo.APHotShotInfo;

/**
 * A Wi-Fi network offered to a device, or the one chosen for it: the access point plus the device
 * it is for and that device's LAN protocol version.
 */
public class DeviceLocalWifiInfo extends APHotShotInfo {

    /**
     * Null until set.
     */
    private String deviceId;
    /** The device's LAN protocol version; 0.4 and up take the Wi-Fi through the option layer. */
    private float version;
    /** Whether a list shows the signal strength. */
    private boolean showRssi = true;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public boolean isShowRssi() {
        return showRssi;
    }

    public void setShowRssi(boolean showRssi) {
        this.showRssi = showRssi;
    }
}
