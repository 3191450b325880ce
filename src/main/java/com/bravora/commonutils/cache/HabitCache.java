package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.data.AdCloudInfo;
import com.bravora.commonutils.utils.JAGson;

/**
 * The user's habits and the app's own marks, kept in shared preferences. The Application
 * initializes it before anything reads it.
 */
public class HabitCache {

    private static final String PREFS = "habit_cache";
    private static final String KEY_INSTALLED = "installed";
    private static final String KEY_DEVICE_LIST = "device_list_";
    private static final String KEY_PTZ = "ptz_cache";
    private static final String KEY_CLOUD_STORE = "enable_cloud_store";
    private static final String KEY_AD_CLOUD = "ad_cloud_";
    private static final String KEY_LAND_FULL_SCREEN = "land_full_screen";
    private static final String KEY_SHOW_OFF_WHITE_LIGHT = "show_off_white_light";
    private static final String KEY_DIGITAL_ZOOM_FIRST_COME = "digital_zoom_first_come";
    private static final String KEY_FREE_CLOUD_TIP = "free_cloud_tip_";
    private static final String KEY_EXPIRING_CLOUD_DIALOG = "expiring_cloud_dialog_";

    private static SharedPreferences sPrefs;
    private static Boolean sFirstInstall;

    /**
     * The application context is kept, so the static field never holds an activity. Every other
     * method throws a NullPointerException if it runs before this.
     */
    public static void initialize(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True for the whole of the first run after install; the run marks the install so the next one
     * is not first.
     */
    public static boolean isFirstInstall() {
        // Cached for the process. The first call reads the mark and writes it at once, so later
        // calls in this run still get true and the next process gets false.
        if (sFirstInstall == null) {
            sFirstInstall = !sPrefs.getBoolean(KEY_INSTALLED, false);
            sPrefs.edit().putBoolean(KEY_INSTALLED, true).apply();
        }
        return sFirstInstall;
    }

    /** The cached device list of a user, as JSON. */
    public static String getDeviceListCache(String user) {
        // The key is the prefix plus the user, so each account has its own list. A null user gives
        // the key "device_list_null".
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

    /** Whether the landscape live view fills the screen (cropping the picture); off until chosen. */
    public static boolean isEnableLandFullScreen() {
        return sPrefs.getBoolean(KEY_LAND_FULL_SCREEN, false);
    }

    public static void setEnableLandFullScreen(boolean enable) {
        sPrefs.edit().putBoolean(KEY_LAND_FULL_SCREEN, enable).apply();
    }

    /** Whether turning the white light off asks first (until the user ticks "do not ask again"). */
    public static boolean getShowOffWhiteLight() {
        return sPrefs.getBoolean(KEY_SHOW_OFF_WHITE_LIGHT, true);
    }

    public static void setShowOffWhiteLight(boolean show) {
        sPrefs.edit().putBoolean(KEY_SHOW_OFF_WHITE_LIGHT, show).apply();
    }

    /** Whether the digital-zoom guide was not shown yet (true until it has been). */
    public static boolean getDigitalZoomFirstCome() {
        return sPrefs.getBoolean(KEY_DIGITAL_ZOOM_FIRST_COME, true);
    }

    public static void setKeyDigitalZoomFirstCome(boolean firstCome) {
        sPrefs.edit().putBoolean(KEY_DIGITAL_ZOOM_FIRST_COME, firstCome).apply();
    }

    /** Whether the app offers cloud storage at all (on unless turned off). */
    public static boolean enableCloudStore() {
        // No setter here writes this key. Until something stores a value, it reads true.
        return sPrefs.getBoolean(KEY_CLOUD_STORE, true);
    }

    private static AdCloudInfo getAdCloudInfo(String eseeid) {
        // A null parse result falls back to a new record for this device.
        AdCloudInfo info = JAGson.getInstance().fromJson(sPrefs.getString(KEY_AD_CLOUD + eseeid, null), AdCloudInfo.class);
        return info != null ? info : new AdCloudInfo(eseeid);
    }

    private static void putAdCloudInfo(AdCloudInfo info) {
        // The key comes from the record's own id. It must equal the eseeid the record was read
        // under, or the write lands under another key.
        sPrefs.edit().putString(KEY_AD_CLOUD + info.getEseeid(), JAGson.getInstance().toJson(info)).apply();
    }

    /** How many ad cloud services the device may receive in all. */
    public static void setAdCloudTotalReceiveTime(String eseeid, int total) {
        // Each setter reads the stored record and writes all of it back, so only the one field
        // changes.
        AdCloudInfo info = getAdCloudInfo(eseeid);
        info.setTotalAdReceiveTimes(total);
        putAdCloudInfo(info);
    }

    /** Marks now as when the device last received an ad cloud service. */
    public static void setAdCloudReceiveTime(String eseeid) {
        AdCloudInfo info = getAdCloudInfo(eseeid);
        // Milliseconds since the epoch.
        info.setReceiveTime(System.currentTimeMillis());
        putAdCloudInfo(info);
    }

    /** How many free cloud services the device has received. */
    public static int getCloudReceiveTimes(String eseeid) {
        return getAdCloudInfo(eseeid).getReceiveTimes();
    }

    public static void setCloudReceiveTimes(String eseeid, int times) {
        AdCloudInfo info = getAdCloudInfo(eseeid);
        info.setReceiveTimes(times);
        putAdCloudInfo(info);
    }

    /** When (milliseconds) the free cloud offer was last shown for the device, or 0. */
    public static long getShowFreeCloudTipTime(String eseeid) {
        // 0 means never shown.
        return sPrefs.getLong(KEY_FREE_CLOUD_TIP + eseeid, 0);
    }

    public static void setShowFreeCloudTipTime(String eseeid, long time) {
        sPrefs.edit().putLong(KEY_FREE_CLOUD_TIP + eseeid, time).apply();
    }

    /** When (milliseconds) the device's cloud service was last said to expire soon, or 0. */
    public static long getShowExpiringCloudDialogTime(String eseeid) {
        return sPrefs.getLong(KEY_EXPIRING_CLOUD_DIALOG + eseeid, 0);
    }

    public static void setShowExpiringCloudDialogTime(String eseeid, long time) {
        sPrefs.edit().putLong(KEY_EXPIRING_CLOUD_DIALOG + eseeid, time).apply();
    }
}
