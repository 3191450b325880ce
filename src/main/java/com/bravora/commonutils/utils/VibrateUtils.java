package com.bravora.commonutils.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.bravora.commonutils.helper.ApplicationHelper;

/**
 * The phone's vibration for the live view's buttons: a short tap when a control takes, a
 * repeating pattern while an alarm sounds, and stopping it.
 */
public class VibrateUtils {

    /** A tap, in milliseconds. */
    private static final long SHORT_MILLIS = 40;
    /** The repeating pattern: off, on, off, on (milliseconds), from index 0 again. */
    private static final long[] MIX_PATTERN = {0, 400, 200, 100};

    /**
     * This is guarded by the synchronized getInstance.
     */
    private static VibrateUtils sInstance;

    public static synchronized VibrateUtils getInstance() {
        if (sInstance == null) {
            sInstance = new VibrateUtils();
        }
        return sInstance;
    }

    private Vibrator vibrator() {
        ApplicationHelper helper = ApplicationHelper.getInstance();
        // Without a helper or a context there is no vibrator, and every call does nothing.
        Context context = helper == null ? null : helper.getContext();
        if (context == null) {
            return null;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A device without a vibration motor also gives null.
        return vibrator != null && vibrator.hasVibrator() ? vibrator : null;
    }

    /** A short tap. */
    public void shortVibrate() {
        Vibrator vibrator = vibrator();
        if (vibrator == null) {
            return;
        }
        // Without the VIBRATE permission the call throws SecurityException, which is swallowed
        // below.
        try {
            // VibrationEffect exists from Android 8.0; older versions take the duration directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(SHORT_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(SHORT_MILLIS);
            }
        } catch (SecurityException e) {
            // The app may not vibrate: the tap is left out.
        }
    }

    /** A long and a short pulse, repeated until cancelVibrate. */
    public void mixVibrate() {
        Vibrator vibrator = vibrator();
        if (vibrator == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Repeat index 0 loops the whole pattern. One cycle lasts 700 ms: 400 on, 200 off,
                // 100 on.
                vibrator.vibrate(VibrationEffect.createWaveform(MIX_PATTERN, 0));
            } else {
                vibrator.vibrate(MIX_PATTERN, 0);
            }
        } catch (SecurityException e) {
            // The app may not vibrate: the pattern is left out.
        }
    }

    /** Stops any vibration. */
    public void cancelVibrate() {
        Vibrator vibrator = vibrator();
        if (vibrator == null) {
            return;
        }
        try {
            vibrator.cancel();
        } catch (SecurityException e) {
            // Nothing vibrates without the permission.
        }
    }
}
