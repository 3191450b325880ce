package com.dalvafen.bussiness.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Small device checks by name.
 */
public class DeviceTool {

    /**
     * The hotspot a device opens while it waits to be set up: "IPC" or "NVR" and its ID digits, or
     * "ESEE" and the ID ("IPC123456789", "ESEE_JA1000001").
     */
    private static final Pattern DEVICE_HOTSPOT = Pattern.compile("^(IPC|NVR)\\d{6,}$|^ESEE[-_]?\\w+$",
            Pattern.CASE_INSENSITIVE);

    /** Whether a Wi-Fi SSID is a device's own hotspot rather than a network to join. */
    public static boolean isEseeDevice(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        // Android reports the SSID of a UTF-8 network wrapped in double quotes, so "\"IPC123456\""
        // becomes IPC123456. The length check keeps a lone quote from reaching substring(1, 0),
        // which would throw.
        String name = ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1
                ? ssid.substring(1, ssid.length() - 1) : ssid;
        // The whole name must match: "IPC12345" (five digits) is not a device hotspot.
        return DEVICE_HOTSPOT.matcher(name).matches();
    }
}
