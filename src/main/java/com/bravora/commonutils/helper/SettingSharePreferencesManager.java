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

    public SettingSharePreferencesManager(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean isDeviceSetupTestEnabled() {
        return mPreferences.getBoolean(KEY_DEVICE_SETUP_TEST, false);
    }
}
