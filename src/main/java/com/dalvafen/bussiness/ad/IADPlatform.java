package com.dalvafen.bussiness.ad;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * An ad platform: its placement ids and the ads it makes for each placement.
 */
public interface IADPlatform {

    /** The kinds of ad a log record names. */
    enum AdType {
        /**
         * The number is what a log record names the kind by, so each stays distinct and fixed.
         */
        SPLASH(1), NATIVE(2), INTERSTITIAL(3), REWARD(4);

        private final int mAdType;

        AdType(int adType) {
            mAdType = adType;
        }

        public int getAdType() {
            return mAdType;
        }
    }

    String getPlacementIdOfSplash();

    String getPlacementIdOfNative();

    String getPlacementIdOfInterstitial();

    String getPlacementIdOfSplashSource();

    String getPlacementIdOfCloudReward();

    void attachBase(Context context);

    void init(Application application);

    ISplashAD obtainSplash(Context context);

    IAD obtainNative(Context context);

    IAD obtainInterstitial(Context context);

    IAD obtainCloudReward(Context context);

    Map<String, String> getExtraIds();

    int getExposureType();

    int getLogTye();

    String getPlatformName();
}
