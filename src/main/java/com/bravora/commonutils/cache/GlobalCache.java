package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.JAGson;

/**
 * Settings that hold for the whole app, whoever is signed in, kept in shared preferences.
 */
public class GlobalCache {

    private static ADSetting sADSetting;

    /**
     * Synchronized, so two threads cannot each build an ADSetting. ApplicationHelper must already
     * hold a context.
     */
    public static synchronized ADSetting getADSetting() {
        if (sADSetting == null) {
            sADSetting = new ADSetting(ApplicationHelper.getInstance().getContext());
        }
        return sADSetting;
    }

    /**
     * The ad settings from the server: each placement's exposure (platform) type, each platform's
     * ids, and counts and times of shown ads, kept by name.
     */
    public static class ADSetting {

        /** How long fetched placements hold before they are asked for again. */
        private static final long CONFIGURATION_LIFETIME = 24 * 60 * 60 * 1000L;
        private static final String KEY_CONFIGURATION_TIME = "configuration_time";
        private static final String KEY_SPLASH_DISPLAY_TIMES = "splash_display_times";

        private final SharedPreferences mPrefs;

        private ADSetting(Context context) {
            mPrefs = context.getSharedPreferences("ad_setting", Context.MODE_PRIVATE);
        }

        public boolean isConfigurationEffective() {
            // 0 means never fetched.
            long saved = mPrefs.getLong(KEY_CONFIGURATION_TIME, 0);
            // Example: saved at 1,000,000 and now 87,400,000 gives 86,400,000. That is not under
            // the 86,400,000 lifetime, so the placements are stale. A clock set back gives a
            // negative difference and counts as fresh.
            return saved > 0 && System.currentTimeMillis() - saved < CONFIGURATION_LIFETIME;
        }

        public void putConfigurationOfExposure(String name, int exposureType) {
            // Every exposure write renews the configuration time, so updating one placement makes
            // all of them count as fresh.
            mPrefs.edit().putInt("exposure_" + name, exposureType)
                    .putLong(KEY_CONFIGURATION_TIME, System.currentTimeMillis()).apply();
        }

        /** The exposure type of a placement, -1 before the server gave one. */
        public int getExposePlatformOf(String name) {
            return mPrefs.getInt("exposure_" + name, -1);
        }

        /** -1 means no limit. */
        public void putDisplayTimesOfSplash(int times) {
            mPrefs.edit().putInt(KEY_SPLASH_DISPLAY_TIMES, times).apply();
        }

        public int getDisplayTimesOfSplash() {
            // -1 by default, so there is no limit until the server sets one.
            return mPrefs.getInt(KEY_SPLASH_DISPLAY_TIMES, -1);
        }

        public int getShownTimesOf(String name) {
            return mPrefs.getInt("shown_times_" + name, 0);
        }

        public void putShownTimesOf(String name, int times) {
            mPrefs.edit().putInt("shown_times_" + name, times).apply();
        }

        /** Null records the current time. */
        public void putShowTimeOf(String name, Long time) {
            // putLong cannot take null, so a null time is replaced with now first.
            mPrefs.edit().putLong("show_time_" + name, time == null ? System.currentTimeMillis() : time).apply();
        }

        public long getShowTimeOf(String name) {
            return mPrefs.getLong("show_time_" + name, 0);
        }

        /**
         * A platform's ids in the order putConfigurationOfPlacement takes them: app id, app key,
         * splash, native, interstitial, extra ids (JSON), splash source, cloud reward.
         */
        public String[] getConfiguration4(String platformName) {
            String json = mPrefs.getString("placement_" + platformName, null);
            String[] configuration = json == null ? null : JAGson.getInstance().fromJson(json, String[].class);
            // Missing data, a null parse or any length other than 8 gives eight nulls. Callers can
            // then index 0 to 7 without checking the length.
            return configuration != null && configuration.length == 8 ? configuration : new String[8];
        }

        public void putConfigurationOfPlacement(String platformName, String appId, String appKey,
                                                String splashId, String nativeId, String interstitialId,
                                                String extraIdsJson, String splashSourceId, String rewardId) {
            // This order fixes the indices getConfiguration4 returns. Change both together.
            String[] configuration = {appId, appKey, splashId, nativeId, interstitialId, extraIdsJson, splashSourceId, rewardId};
            mPrefs.edit().putString("placement_" + platformName, JAGson.getInstance().toJson(configuration)).apply();
        }
    }
}
