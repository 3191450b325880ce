/*
 * Describes an ad platform whose exposure type is fixed per instance, whose log records carry type
 * 6 and whose ODM config type is 6; it answers true when asked whether configuration can come from
 * the server. Every obtain method returns null and init does nothing, so callers must treat null
 * as no ad. The extra ids are whatever the base class holds as extras.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;

import java.util.Map;

/**
 * Stand-in for the TopOn platform abroad, exposure types 5 to 8 (its SDK is not rebuilt here):
 * it keeps its configuration like any platform, and has no fill, so every obtain gives null.
 */
public class TopOnForeign extends BaseADPlatform {

    private static final int PLATFORM_LOG_TYPE = 6;
    private static final String PLATFORM_NAME = "TopOnForeign";

    private final int mExposureType;

    /**
     * Each call makes a new object; nothing is cached, so two calls with the same type give two
     * platforms.
     */
    public static TopOnForeign instance(int type) {
        return new TopOnForeign(type);
    }

    /**
     * Private, so instance is the only way to make one.
     */
    private TopOnForeign(int type) {
        mExposureType = type;
    }

    @Override
    protected boolean supportGetConfigurationFromServer() {
        return true;
    }

    @Override
    protected int getODMConfigType() {
        return 6;
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        return null;
    }

    @Override
    public IAD obtainNative(Context context) {
        return null;
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        return null;
    }

    @Override
    public IAD obtainCloudReward(Context context) {
        return null;
    }

    @Override
    public Map<String, String> getExtraIds() {
        return getExtras();
    }

    @Override
    public int getExposureType() {
        return mExposureType;
    }

    /**
     * BaseAD passes this value to each ad's log record as its type.
     */
    @Override
    public int getLogTye() {
        return PLATFORM_LOG_TYPE;
    }

    @Override
    public String getPlatformName() {
        return PLATFORM_NAME;
    }
}
