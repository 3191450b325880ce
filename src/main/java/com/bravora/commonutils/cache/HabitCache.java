package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's habits and the app's own marks, kept in shared preferences. The Application
 * initializes it before anything reads it.
 */
public class HabitCache {

    private static final String PREFS = "habit_cache";
    private static final String KEY_INSTALLED = "installed";
    private static final String KEY_DEVICE_LIST = "device_list_";
    private static final String KEY_PTZ = "ptz_cache";

    private static SharedPreferences sPrefs;
    private static Boolean sFirstInstall;

    public static void initialize(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True for the whole of the first run after install; the run marks the install so the next one
     * is not first.
     */
    public static boolean isFirstInstall() {
        if (sFirstInstall == null) {
            sFirstInstall = !sPrefs.getBoolean(KEY_INSTALLED, false);
            sPrefs.edit().putBoolean(KEY_INSTALLED, true).apply();
        }
        return sFirstInstall;
    }

    /** The cached device list of a user, as JSON. */
    public static String getDeviceListCache(String user) {
        return sPrefs.getString(KEY_DEVICE_LIST + user, null);
    }

    public static void setDeviceListCache(String user, String json) {
        sPrefs.edit().putString(KEY_DEVICE_LIST + user, json).apply();
    }

    /** The PTZ reverse and focus-zoom flags of all cameras, as JSON. */
    public static String getPTZCache() {
        return sPrefs.getString(KEY_PTZ, null);
    }

    public static void setPTZCache(String json) {
        sPrefs.edit().putString(KEY_PTZ, json).apply();
    }
}
