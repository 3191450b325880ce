/*
 * Stores display and playback settings for one device in a private SharedPreferences file named
 * "DisplayCache" plus the serial given to getNewInstance. Two instances for the same serial
 * therefore read and write the same values. Per-channel settings append the channel number to the
 * base key, so scene 3 on channel 2 is stored under "Scene2". Setters write with apply, which
 * returns before the disk write ends; clearAllOption uses commit. The dormancy and
 * got-device-option flags live only in fields, start false in each new instance and are never
 * persisted.
 */
package com.dalvafen.modulelist.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.absInterface.DisplayOption;

/**
 * Lint flags the synchronous commit in clearAllOption; this suppresses that warning for the whole
 * class.
 */
@SuppressLint("ApplySharedPref")
public class DisplayCache implements DisplayOption {
    private static final String KEY_PREFIX = "DisplayCache";
    private static final String KEY_AUDIO_ENABLE = "AudioEnabled";
    private static final String KEY_CRUISE_ENABLE = "CruiseEnabled";
    private static final String KEY_SCENE = "Scene";
    private static final String KEY_SUPPORT_PTZ = "SupportPTZ";
    private static final String KEY_DISPLAY_MODE = "DisplayMode";
    private static final String KEY_INSTALL_MODE = "InstallMode";
    private static final String KEY_ASPECT_MODE = "AspectMode";
    private static final String KEY_ASPECT_VALUE = "AspectValue";
    private static final String KEY_TIME_ZONE = "Timezone";
    private static final String KEY_PLAY_TYPE = "PlayType";
    private static final String KEY_LAST_TF_TIME = "lastBackToTFTime";
    private static final String KEY_LASt_CLOUD_TIME = "lastBackToCloudTime";
    private static final String KEY_SPLIT_MODE = "SplitMode";
    private static final String KEY_DEFINITION = "Definition";
    private static final String KEY_X35_DEFAULT_LIGHT_MODE = "default_light_mode";
    private static final String KEY_PTZ_SHOULD_SHOW = "ptz_should_show";
    private static final String KEY_OPTION_SESSION_VERSION = "OptionSessionVersion";
    private static final String KEY_LAST_CONNECT_DESCRIPTION = "LastConnectDescription";
    private static final String KEY_DIGITAL_ZOOM_SHOW_MAX = "digital_zoom_show_max";
    private static final String KEY_DIGITAL_ZOOM_SHOW_VALUE = "digital_zoom_show_value";

    private final SharedPreferences mSP;
    /**
     * Held only in memory and left untouched by clearAllOption, so a new instance starts with
     * fetching allowed.
     */
    private boolean mGotDeviceOption; // 是否已获取DeviceOption
    /**
     * Memory-only: setDormancy never writes to mSP, so this resets to false with each new
     * instance.
     */
    private boolean mDevDormancy;

    /**
     * Builds a new object on every call rather than reusing one per serial. The field flags are
     * therefore per object, while stored settings are shared through the serial-named file.
     */
    public static DisplayOption getNewInstance(String sn) {
        return new DisplayCache(sn);
    }

    private DisplayCache(String sn) {
        // A null serial still works through string concatenation and yields the file name
        // "DisplayCachenull".
        mSP = ModuleList.getContext().getSharedPreferences(KEY_PREFIX + sn,
                Context.MODE_PRIVATE);
    }

    @Override
    public boolean isAudioEnabled() {
        return mSP.getBoolean(KEY_AUDIO_ENABLE, false);
    }

    @Override
    public void setAudioEnabled(boolean enable) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putBoolean(KEY_AUDIO_ENABLE, enable);
        editor.apply();
    }

    @Override
    public boolean isCruiseEnabled() {
        return mSP.getBoolean(KEY_CRUISE_ENABLE, false);
    }

    @Override
    public void setCruiseEnabled(boolean enable) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putBoolean(KEY_CRUISE_ENABLE, enable);
        editor.apply();
    }

    @Override
    public boolean isSupportPTZ() {
        return mSP.getBoolean(KEY_SUPPORT_PTZ, false);
    }

    @Override
    public void setSupportPTZ(boolean supportPTZ) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putBoolean(KEY_SUPPORT_PTZ, supportPTZ);
        editor.apply();
    }

    @Override
    public int getScene(int channel) {
        // Returns -1 when the channel has nothing stored, which a caller cannot tell apart from a
        // stored -1. Several other getters here default to -1 as well, while aspect mode, play
        // type and last connect description default to 0.
        return mSP.getInt(KEY_SCENE + channel, -1);
    }

    @Override
    public void setScene(int scene, int channel) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_SCENE + channel, scene);
        editor.apply();
    }

    @Override
    public int getDisplayMode(int channel) {
        return mSP.getInt(KEY_DISPLAY_MODE + channel, -1);
    }

    @Override
    public void setDisplayMode(int displayMode, int channel) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_DISPLAY_MODE + channel, displayMode);
        editor.apply();
    }

    @Override
    public int getInstallMode(int channel) {
        return mSP.getInt(KEY_INSTALL_MODE + channel, -1);
    }

    @Override
    public void setInstallMode(int installMode, int channel) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_INSTALL_MODE + channel, installMode);
        editor.apply();
    }

    @Override
    public int getAspectMode() {
        return mSP.getInt(KEY_ASPECT_MODE, 0);
    }

    @Override
    public float getAspectValue() {
        // The ratio is stored as an int in hundredths, so setAspect(m, 1.777f) stores 177 and this
        // returns 1.77. With nothing stored, it returns 0.0.
        return (float) mSP.getInt(KEY_ASPECT_VALUE, 0) / 100f;
    }

    @Override
    public void setAspect(int aspectMode, float aspectValue) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_ASPECT_MODE, aspectMode);
        // The cast truncates toward zero instead of rounding, so 0.559 is stored as 55. Both keys
        // go into one editor and one apply, so mode and value are written together.
        editor.putInt(KEY_ASPECT_VALUE, (int) (aspectValue * 100));
        editor.apply();
    }

    @Override
    public void setTimezone(int timezoneOffset) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_TIME_ZONE, timezoneOffset);
        editor.apply();
    }

    @Override
    public int getTimezone() {
        return mSP.getInt(KEY_TIME_ZONE, -1);
    }

    @Override
    public void setPlayType(int playType) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_PLAY_TYPE, playType);
        editor.apply();
    }

    @Override
    public int getPlayType() {
        return mSP.getInt(KEY_PLAY_TYPE, 0);
    }

    @Override
    public boolean canGetDeviceOption() {
        // Inverts the field: true means the device option has not yet been marked as fetched.
        return !mGotDeviceOption;
    }

    @Override
    public void resetGetDeviceOption(boolean gotDeviceOption) {
        // Stores the argument as-is, so true blocks further fetching through canGetDeviceOption
        // and false allows it again.
        mGotDeviceOption = gotDeviceOption;
    }

    @Override
    public void clearAllOption() {
        SharedPreferences.Editor editor = mSP.edit();
        // Removes every key in this serial's file, including all per-channel entries. commit
        // blocks the calling thread until the write finishes.
        editor.clear();
        editor.commit();
    }

    @Override
    public void setLastBackToTFTime(int lastTime) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_LAST_TF_TIME, lastTime);
        editor.apply();
    }

    @Override
    public int getLastBackToTFTime() {
        return mSP.getInt(KEY_LAST_TF_TIME, -1);
    }

    @Override
    public void setLastBackToCloudTime(int lastTime) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_LASt_CLOUD_TIME, lastTime);
        editor.apply();
    }

    @Override
    public int getLastBackToCloudTime() {
        return mSP.getInt(KEY_LASt_CLOUD_TIME, -1);
    }

    @Override
    public void setDormancy(boolean dormancy) {
        // Updates only the field; nothing is written to mSP.
        mDevDormancy = dormancy;
    }

    @Override
    public boolean isDormancy() {
        return mDevDormancy;
    }

    @Override
    public void cacheSplitMode(int splitMode) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_SPLIT_MODE, splitMode);
        editor.apply();
    }

    @Override
    public int getCacheSplitMode() {
        return mSP.getInt(KEY_SPLIT_MODE, -1);
    }

    @Override
    public void setLastDefinition(int channel, int definition) {
        // Values outside 0 to 2 are dropped silently and leave the earlier stored value in place.
        // For example, setLastDefinition(1, 3) changes nothing, and getLastDefinition(1) still
        // returns the old value or -1.
        if (definition < 0 || definition > 2) {
            return;
        }
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_DEFINITION + channel, definition);
        editor.apply();
    }

    @Override
    public int getLastDefinition(int channel) {
        return mSP.getInt(KEY_DEFINITION + channel, -1);
    }

    @Override
    public void setX35DefaultLightMode(int channel, String mode) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(KEY_X35_DEFAULT_LIGHT_MODE + channel, mode);
        editor.apply();
    }

    @Override
    public String getX35DefaultLightMode(int channel) {
        // Returns an empty string when no mode has been stored for this channel.
        return mSP.getString(KEY_X35_DEFAULT_LIGHT_MODE + channel, "");
    }

    @Override
    public void setPtzShouldShow(boolean shouldShow, int channel) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putBoolean(KEY_PTZ_SHOULD_SHOW + channel, shouldShow);
        editor.apply();
    }

    @Override
    public boolean getPtzShouldShow(int channel) {
        return mSP.getBoolean(KEY_PTZ_SHOULD_SHOW + channel, false);
    }

    @Override
    public void setOptionSessionVersion(String version) {
        mSP.edit().putString(KEY_OPTION_SESSION_VERSION, version).apply();
    }

    @Override
    public String getOptionSessionVersion() {
        // With nothing stored, callers get "1.0.0" rather than null.
        return mSP.getString(KEY_OPTION_SESSION_VERSION, "1.0.0");
    }

    @Override
    public void cacheLastConnectDescription(int description) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_LAST_CONNECT_DESCRIPTION, description);
        editor.apply();
    }

    @Override
    public int getLastConnectDescription() {
        return mSP.getInt(KEY_LAST_CONNECT_DESCRIPTION, 0);
    }

    @Override
    public void setDigitalZoomShowMax(int max, int channel) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(KEY_DIGITAL_ZOOM_SHOW_MAX + channel, max);
        editor.apply();
    }

    @Override
    public int getDigitalZoomShowMax(int channel) {
        // Defaults to 10 when no maximum was stored for the channel, while the zoom value getter
        // below defaults to 0.
        return mSP.getInt(KEY_DIGITAL_ZOOM_SHOW_MAX + channel, 10);
    }

    @Override
    public void setDigitalZoomShowValue(float value, int channel) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putFloat(KEY_DIGITAL_ZOOM_SHOW_VALUE + channel, value);
        editor.apply();
    }

    @Override
    public float getDigitalZoomShowValue(int channel) {
        return mSP.getFloat(KEY_DIGITAL_ZOOM_SHOW_VALUE + channel, 0);
    }
}
