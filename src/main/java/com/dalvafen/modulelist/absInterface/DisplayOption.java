/*
 * Declares the display-settings contract. It covers audio, cruise and PTZ switches, and
 * per-channel scene, display, install, definition, light-mode, PTZ-visibility and digital-zoom
 * values. It also covers aspect, timezone, play type, split mode and playback-time markers, plus
 * flags for dormancy and for whether the device option may still be fetched.
 */
package com.dalvafen.modulelist.absInterface;

public interface DisplayOption {

    boolean isAudioEnabled();

    void setAudioEnabled(boolean enable);

    boolean isCruiseEnabled();

    void setCruiseEnabled(boolean enable);

    boolean isSupportPTZ();

    void setSupportPTZ(boolean supportPTZ);

    int getScene(int channel);

    void setScene(int scene, int channel);

    int getDisplayMode(int channel);

    void setDisplayMode(int displayMode, int channel);

    int getInstallMode(int channel);

    void setInstallMode(int installMode, int channel);

    int getAspectMode();

    float getAspectValue();

    /**
     * Mode and value are written in one call but read back through separate getters; DisplayCache
     * keeps the value only to two decimal places.
     */
    void setAspect(int aspectMode, float aspectValue);

    void setTimezone(int timezoneOffset);

    int getTimezone();

    void setPlayType(int playType);

    int getPlayType();

    boolean canGetDeviceOption();

    /**
     * The argument is the new fetched state, not a request to fetch. In DisplayCache, passing true
     * makes canGetDeviceOption return false.
     */
    void resetGetDeviceOption(boolean shouldGet);

    void clearAllOption();

    void setLastBackToTFTime(int lastTime);

    int getLastBackToTFTime();

    void setLastBackToCloudTime(int lastTime);

    int getLastBackToCloudTime();

    void setDormancy(boolean dormancy);

    boolean isDormancy();

    void cacheSplitMode(int mode);

    int getCacheSplitMode();

    void setLastDefinition(int channel, int definition);

    int getLastDefinition(int channel);

    void setX35DefaultLightMode(int channel, String mode);

    String getX35DefaultLightMode(int channel);

    void setPtzShouldShow(boolean shouldShow, int channel);

    boolean getPtzShouldShow(int channel);

    void setOptionSessionVersion(String version);

    String getOptionSessionVersion();

    void cacheLastConnectDescription(int type);

    int getLastConnectDescription();

    void setDigitalZoomShowMax(int max, int channel);

    int getDigitalZoomShowMax(int channel);

    void setDigitalZoomShowValue(float value, int channel);

    float getDigitalZoomShowValue(int channel);
}
