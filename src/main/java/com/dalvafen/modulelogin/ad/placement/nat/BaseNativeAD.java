/*
 * Gives every native ad the native ad type and log position 2, which BaseAD reads when it builds
 * each log record, so subclasses only need load and show.
 */
package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;

import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.ad.placement.BaseAD;

/**
 * Base of the native (feed) ads, logged at position 2.
 */
public abstract class BaseNativeAD extends BaseAD {

    public BaseNativeAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    /**
     * Runs inside BaseAD's constructor, before subclass fields exist, so it returns a constant.
     */
    @Override
    protected int getAdType() {
        return IADPlatform.AdType.NATIVE.getAdType();
    }

    @Override
    protected int getPosition() {
        return 2;
    }
}
