package com.dalvafen.bussiness.ad;

/**
 * The ad placements; the name keys each one's settings.
 */
public enum ADTYPE {
    /**
     * Each name keys its placement's settings, so names must stay unique and unchanged.
     */
    SPLASH("splash"),
    NATIVE("native"),
    INTERSTITIAL("interstitial"),
    CLOUD_REWARD("cloud_reward");

    private final String mName;

    ADTYPE(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
