package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.ApplicationHelper;

/**
 * The signed-in user's data, kept in shared preferences.
 */
public class UserCache {

    private static final String PREFS = "user_cache";
    private static final String KEY_PUSH_REG_ID = "push_reg_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PUSH_PLATFORM = "push_platform";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_SHOW_DEVICE_REMOTE_VERSION = "show_device_remote_version";

    private static UserCache sInstance;

    private final SharedPreferences mPrefs;

    private UserCache(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Made on the first call. ApplicationHelper must already hold a context.
     */
    public static synchronized UserCache getInstance() {
        if (sInstance == null) {
            sInstance = new UserCache(ApplicationHelper.getInstance().getContext());
        }
        return sInstance;
    }

    public void setPushRegId(String id) {
        // apply writes to disk later, but a read right after already sees the new value.
        mPrefs.edit().putString(KEY_PUSH_REG_ID, id).apply();
    }

    public String getPushRegId() {
        return mPrefs.getString(KEY_PUSH_REG_ID, null);
    }

    /** The push token that registration stored: the FCM pusher stores it with setPushRegId. */
    public String getFCMPushRegisterID() {
        // This reads the same stored value as getPushRegId, whichever pusher wrote it.
        // getPushPlatform is what tells them apart.
        return getPushRegId();
    }

    public void setPushPlatform(String platform) {
        mPrefs.edit().putString(KEY_PUSH_PLATFORM, platform).apply();
    }

    public String getPushPlatform() {
        return mPrefs.getString(KEY_PUSH_PLATFORM, null);
    }

    public String getUserName() {
        // Gives an empty string, not null, when nothing is stored, unlike the other getters here.
        return mPrefs.getString(KEY_USER_NAME, "");
    }

    /** The token that signing in gave, or null when signed out. */
    public String getAccessToken() {
        return mPrefs.getString(KEY_ACCESS_TOKEN, null);
    }

    /**
     * Whether the device settings show the device's "Remote Version" row (a user preference; off
     * until set).
     */
    public boolean shouldShowDeviceRemoteVersion() {
        return mPrefs.getBoolean(KEY_SHOW_DEVICE_REMOTE_VERSION, false);
    }

    public void setShowDeviceRemoteVersion(boolean show) {
        mPrefs.edit().putBoolean(KEY_SHOW_DEVICE_REMOTE_VERSION, show).apply();
    }
}
