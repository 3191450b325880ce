/*
 * Groups one DetailParameter set for each of the splash, native and interstitial placements. Each
 * getter returns its set, or null where none was given.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;

/**
 * The platform parameters of the splash, native and interstitial placements.
 */
public class ConfigDetail implements Serializable {

    /**
     * These fields and DetailParameter are both Serializable, so the whole object can be written
     * out together.
     */
    private DetailParameter splashAd;
    private DetailParameter devNative;
    private DetailParameter devInterstitial;

    public DetailParameter getSplashAd() {
        return splashAd;
    }

    public DetailParameter getDevNative() {
        return devNative;
    }

    public DetailParameter getDevInterstitial() {
        return devInterstitial;
    }
}
