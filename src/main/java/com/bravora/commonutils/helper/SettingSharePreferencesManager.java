package com.bravora.commonutils.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Switches kept in a named SharedPreferences file.
 */
public class SettingSharePreferencesManager {

    /** In the "test" file: the add-device failure page shows the failure's details. */
    public static final String KEY_DEVICE_SETUP_TEST = "device_setup_test";

    private final SharedPreferences mPreferences;

    /**
     * The file name picks the set of switches. A key only means something in its own file, for
     * example KEY_DEVICE_SETUP_TEST in "test".
     */
    public SettingSharePreferencesManager(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean isDeviceSetupTestEnabled() {
        return mPreferences.getBoolean(KEY_DEVICE_SETUP_TEST, false);
    }

    /** In the "setting" file: the night-vision guide is still to be shown (this build has none pending). */
    public static final String KEY_NIGHT_MODE_GUIDE = "show_night_mode_guide";

    /** Prefix of the temporary keys: marks a flow leaves for a later screen (e.g. "AUTO_MODE_WIFI#uid"). */
    private static final String TEMP_KEY_PREFIX = "temp_key_";

    /** Whether the night-vision guide is still to be shown, before other first-use guides. */
    public boolean shouldShowNightModeGuide() {
        // A key that was never written reads as false, so nothing is shown by default.
        return mPreferences.getBoolean(KEY_NIGHT_MODE_GUIDE, false);
    }

    /** Whether the temporary mark was left (and not cleared). */
    public boolean containTempKey(String key) {
        // The key is passed bare and stored with the prefix. For example, "AUTO_MODE_WIFI#uid" is
        // stored as "temp_key_AUTO_MODE_WIFI#uid". Only a stored true counts as present.
        return mPreferences.getBoolean(TEMP_KEY_PREFIX + key, false);
    }

    /** Whether to warn before playing over mobile data (the overlay's "do not remind" turns it off). */
    public void setAlarmForMobileNetwork(boolean alarm) {
        // apply() updates memory at once and writes the file in the background.
        mPreferences.edit().putBoolean("alarm_for_mobile_network", alarm).apply();
    }

    /** Removes the temporary mark. */
    public void clearTempKey(String key) {
        // This uses the same prefixed key as containTempKey. Removing a key that is absent does
        // nothing.
        mPreferences.edit().remove(TEMP_KEY_PREFIX + key).apply();
    }
}
