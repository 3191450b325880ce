/*
 * Passes each message on to android.util.Log at the matching level. String.valueOf turns a null
 * message into the text "null".
 */
package com.dalvafen.device.utils;

import android.util.Log;

/**
 * The device module's log lines, under the caller's tag.
 */
public class LogcatUtil {

    /**
     * Only static methods, so no instances are made.
     */
    private LogcatUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
