package com.bravora.modulemain.utils;

import android.content.Context;

import com.bravora.modulemain.R;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * ODM settings of the display screens. The default video clarity of live view ("HD" or "SD") is
 * the build's string live_default_video_clarity; devices that show several channels at once
 * (NVRs, gateways, groups) start in "SD".
 */
public final class DisplayODMUtil {

    public static final String CLARITY_HD = "HD";
    public static final String CLARITY_SD = "SD";

    /**
     * HD until initialize runs.
     */
    private static String sDefaultClarity = CLARITY_HD;

    private DisplayODMUtil() {
    }

    /** Reads the ODM settings; call once before the getters. */
    public static synchronized void initialize(Context context) {
        if (context == null) {
            return;
        }
        // Prefers the application context and falls back to the given one when that is null.
        String clarity = context.getApplicationContext() != null
                ? context.getApplicationContext().getString(R.string.live_default_video_clarity)
                : context.getString(R.string.live_default_video_clarity);
        // Anything but "SD" in any case gives HD, including a null or misspelt string.
        sDefaultClarity = CLARITY_SD.equalsIgnoreCase(clarity) ? CLARITY_SD : CLARITY_HD;
    }

    /** The clarity live view starts in for this device: "HD" or "SD". */
    public static synchronized String getVideoClarity(DeviceWrapper wrapper) {
        // A null wrapper gets the build default. Any multi-channel device gets SD whatever the
        // build says.
        if (wrapper != null && (wrapper.isGroup() || wrapper.isNVR() || wrapper.isGateway()
                || wrapper.getChannelCount() > 1)) {
            return CLARITY_SD;
        }
        return sDefaultClarity;
    }
}
