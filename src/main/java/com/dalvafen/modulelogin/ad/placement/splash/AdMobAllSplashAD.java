package com.dalvafen.modulelogin.ad.placement.splash;

import android.content.Context;

import com.dalvafen.bussiness.ad.IADPlatform;

/**
 * Stand-in for the AdMob SDK's splash ad (ad SDKs are not rebuilt here): it reports no fill.
 */
public class AdMobAllSplashAD extends BaseSplashAD {

    public AdMobAllSplashAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    public void load() {
        // Fails before load returns. The listener hears onAdFailed only if one is set.
        performFailed(true, "no fill");
    }

    @Override
    public void show() {
    }
}
