/*
 * Holds which advert slots are switched on: int flags for the splash screen and for the device top
 * banner, bottom banner, native, interstitial and cloud-reward spots, plus a nested ConfigDetail
 * with the scheduling settings shown in the sample. Getters return exactly what setters stored,
 * and nothing here interprets the flags.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;

public class AdShowDetail implements Serializable {
    /**
     * splashAd : 1
     * devTopBanner : 1
     * devBottomBanner : 1
     * devNative : 1
     * devInterstitial : 1
     * devCloudReward : 1
     * config : {"show_all":[1,2,3],"beginTime":[1506873300,1506885480,1506940259],"endTime":[1506939413,1506940435,1507719026],"area":[0,1,2],"percent":35}
     */

    private int splashAd;
    /**
     * Each slot flag is an int, 0 until set, while the sample shows 1 for every slot.
     */
    private int devTopBanner;
    private int devBottomBanner;
    private int devNative;
    private int devInterstitial;
    private int devCloudReward;
    /**
     * Nested object for the sample's config block; null until set, so check it before reading from
     * it.
     */
    private ConfigDetail config;

    public int getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(int splashAd) {
        this.splashAd = splashAd;
    }

    public int getDevTopBanner() {
        return devTopBanner;
    }

    public void setDevTopBanner(int devTopBanner) {
        this.devTopBanner = devTopBanner;
    }

    public int getDevBottomBanner() {
        return devBottomBanner;
    }

    public void setDevBottomBanner(int devBottomBanner) {
        this.devBottomBanner = devBottomBanner;
    }

    public int getDevNative() {
        return devNative;
    }

    public void setDevNative(int devNative) {
        this.devNative = devNative;
    }

    public int getDevInterstitial() {
        return devInterstitial;
    }

    public void setDevInterstitial(int devInterstitial) {
        this.devInterstitial = devInterstitial;
    }

    public int getDevCloudReward() {
        return devCloudReward;
    }

    public void setDevCloudReward(int devCloudReward) {
        this.devCloudReward = devCloudReward;
    }

    public ConfigDetail getConfig() {
        return config;
    }

    public void setConfig(ConfigDetail config) {
        this.config = config;
    }
}
