package com.dalvafen.device.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * What a device reported of itself, as the server keeps it with the device's record (its
 * "detail" JSON): {"DeviceInfo": {"Mode": "F5", ...}}.
 */
public class DeviceDetailInfo {

    /**
     * Gson leaves this null when the detail has no "DeviceInfo" object, so check it before calling
     * getMode().
     */
    @SerializedName("DeviceInfo")
    private Info deviceInfo;

    public Info getDeviceInfo() {
        return deviceInfo;
    }

    /** The device part of the detail. */
    public static class Info {
        /** The model as the device names it ("F5" is the fisheye camera). */
        @SerializedName("Mode")
        private String mode;

        public String getMode() {
            return mode;
        }
    }
}
