/*
 * Gives every splash ad the splash ad type and log position 1 that BaseAD stamps on each log
 * record, and types it as ISplashAD so a platform's obtainSplash can return it.
 */
package com.dalvafen.modulelogin.ad.placement.splash;

import android.content.Context;

import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.BaseAD;

/**
 * Base of the splash ads, logged at position 1.
 */
public abstract class BaseSplashAD extends BaseAD implements ISplashAD {

    public BaseSplashAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    /**
     * Called from BaseAD's constructor, so it must not read subclass fields.
     */
    @Override
    protected int getAdType() {
        return IADPlatform.AdType.SPLASH.getAdType();
    }

    @Override
    protected int getPosition() {
        return 1;
    }
}
