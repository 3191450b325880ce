package com.bravora.modulemain.utils;

import android.content.Context;

import com.bravora.modulesrc.SrcStringManager;

/**
 * Texts of the device settings screens.
 */
public class SettingUtil {

    /**
     * A Wi-Fi signal as a word with its strength: "Strong (78%)", "Medium (50%)", "Weak (20%)",
     * or "None" at 0.
     *
     * @param signal the strength the device reports, in percent (0..100); a negative value is
     *               taken as dBm (-100 dBm is 0 %, -50 dBm and above 100 %)
     */
    public static String getDeviceSignal(Context context, int signal) {
        return describe(context, toPercent(signal));
    }

    /**
     * A 4G signal, in the same words as {@link #getDeviceSignal}; "None" (the text of
     * SRC_devicesetting_no) means the card has no signal.
     *
     * @param signal the strength the 4G module reports, in percent (0..100), or in dBm when
     *               negative
     */
    public static String get4GDeviceSignal(Context context, int signal) {
        return describe(context, toPercent(signal));
    }

    private static int toPercent(int signal) {
        if (signal < 0) {
            // dBm to percent: -100 gives 0, -75 gives 50, -50 gives 100. -40 gives 120, which is
            // then capped at 100.
            signal = 2 * (signal + 100);
        }
        // Clamps into 0..100, so a value over 100 reads as 100 and one under -100 dBm reads as 0.
        return Math.max(0, Math.min(100, signal));
    }

    private static String describe(Context context, int percent) {
        // Only an exact 0 reads as no signal; 1 % is already "Weak (1%)".
        if (percent == 0) {
            return context.getString(SrcStringManager.SRC_devicesetting_no);
        }
        int word;
        // Bands: 67..100 strong, 34..66 medium, 1..33 weak. For example 66 is medium.
        if (percent > 66) {
            word = SrcStringManager.SRC_signal_strong;
        } else if (percent > 33) {
            word = SrcStringManager.SRC_signal_medium;
        } else {
            word = SrcStringManager.SRC_signal_weak;
        }
        return context.getString(word) + " (" + percent + "%)";
    }
}
