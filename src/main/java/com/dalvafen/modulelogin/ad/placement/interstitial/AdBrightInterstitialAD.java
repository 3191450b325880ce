package com.dalvafen.modulelogin.ad.placement.interstitial;

import android.content.Context;

import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.ad.placement.BaseAD;

/**
 * Stand-in for the AdBright SDK's interstitial ad (ad SDKs are not rebuilt here): it reports no
 * fill. Logged at position 3.
 */
public class AdBrightInterstitialAD extends BaseAD {

    public AdBrightInterstitialAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    protected int getAdType() {
        return IADPlatform.AdType.INTERSTITIAL.getAdType();
    }

    @Override
    protected int getPosition() {
        // Position 3 tags interstitials in the log records, beside 1 for splash and 2 for native.
        return 3;
    }

    @Override
    public void load() {
        // Fails at once, on the calling thread. The listener, if set, hears onAdFailed before load
        // returns.
        performFailed(true, "no fill");
    }

    @Override
    public void show() {
    }
}
