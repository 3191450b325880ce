package com.dalvafen.device.utils;

import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;

/**
 * Helpers for talking to a device on the LAN.
 */
public class DeviceHelper {

    private DeviceHelper() {
    }

    /**
     * Keeps what a device's answer to the LAN search says about it in the setup info: whether it
     * wants the SSID in base64. Answers from another device (another deviceID) change nothing.
     *
     * @param info      the device's answer
     * @param setupInfo the setup under way, whose device id must match
     */
    public static void handleMulticastData(MultiCastResponseInfo info, DeviceSetupInfo setupInfo) {
        if (info == null || setupInfo == null || info.getDeviceID() == null) {
            return;
        }
        // While the setup has no device id, the first answer's device is adopted. After that,
        // answers with another id are ignored.
        if (setupInfo.getDeviceId() != null && !info.getDeviceID().equals(setupInfo.getDeviceId())) {
            return;
        }
        setupInfo.setDeviceId(info.getDeviceID());
        // Every matching answer overwrites the flag, so the latest answer wins.
        setupInfo.setSSIDNeedEncrypt(info.isSsidEncrypt());
    }
}
