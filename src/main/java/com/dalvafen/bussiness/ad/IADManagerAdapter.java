package com.dalvafen.bussiness.ad;

import android.content.Context;

/**
 * Hands out the ad of each placement, or null where none is to be shown.
 */
public interface IADManagerAdapter {

    void destroy(ADTYPE adtype);

    ISplashAD obtainSplash(Context context);

    /**
     * Any obtain here may return null, so callers check before using the ad.
     */
    IAD obtainNative(Context context, boolean preLoad);

    IAD obtainInterstitial(Context context);

    IAD obtainCloudReward(Context context);
}
