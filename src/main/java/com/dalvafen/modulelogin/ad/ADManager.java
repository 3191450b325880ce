/*
 * Exposes the ad factory through the IADManagerAdapter interface as a process-wide singleton.
 * initialize must run first, or getInstance returns null. Creating the instance builds the
 * ADExposeController, which may start the placement request. Each obtain method then asks that
 * controller for the current platform number and passes it to ADFactory.
 */
package com.dalvafen.modulelogin.ad;

import android.content.Context;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.IADManagerAdapter;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.factory.ADFactory;

public class ADManager implements IADManagerAdapter {
    private static volatile ADManager sManager;

    /**
     * Double-checked locking on the volatile field creates at most one instance even with
     * concurrent callers; once it exists, the context of later calls is ignored.
     */
    public static ADManager initialize(Context context) {
        if (sManager == null) {
            synchronized (ADManager.class) {
                if (sManager == null) {
                    sManager = new ADManager(context);
                }
            }
        }
        return sManager;
    }

    public static ADManager getInstance() {
        return sManager;
    }

    private final ADExposeController mADExposeController;

    public ADManager(Context context) {
        mADExposeController = new ADExposeController();
    }

    @Override
    public void destroy(ADTYPE adtype) {
        ADFactory.destroy(adtype);
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        return ADFactory.genSplash(context, mADExposeController.getSplashPlatform());
    }

    @Override
    public IAD obtainNative(Context context, boolean preLoad) {
        return ADFactory.genNative(context, mADExposeController.getNativeBannerPlatform(), preLoad);
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        return ADFactory.genInterstitial(context, mADExposeController.getInterstitialPlatform());
    }

    @Override
    public IAD obtainCloudReward(Context context) {
        return ADFactory.genCloudReward(context, mADExposeController.getRewardPlatform());
    }

}
