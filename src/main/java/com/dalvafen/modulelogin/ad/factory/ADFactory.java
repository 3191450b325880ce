/*
 * Turns platform numbers into ad objects and holds the platform configuration builder.
 * createPlatform is the single mapping from a number to a BaseADPlatform. Config collects up to
 * five per-platform entries and hands each to its platform on commit. The gen methods keep the
 * last splash, native and interstitial ad in static fields and return it again while its
 * isLoaded() is false. They consult the factory rules before asking a platform for a new ad, and
 * platform 0 skips those rules. destroy clears the cached splash or native ad so that the next
 * request builds a fresh one.
 */
package com.dalvafen.modulelogin.ad.factory;

import android.content.Context;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.platform.AdMob;
import com.dalvafen.modulelogin.ad.platform.Adgo;
import com.dalvafen.modulelogin.ad.platform.BaseADPlatform;
import com.dalvafen.modulelogin.ad.platform.GroMore;
import com.dalvafen.modulelogin.ad.platform.JASelf;
import com.dalvafen.modulelogin.ad.platform.TopOn;
import com.dalvafen.modulelogin.ad.platform.TopOnForeign;
import com.bravora.commonutils.cache.GlobalCache;

import java.util.Map;

public class ADFactory {

    /**
     * Prefix keys for the extra id map that travels through Config to each platform's
     * saveConfiguration.
     */
    public static final String AD_EXTRA_AID_PREFIX_GDT = "gdt_aid#";
    public static final String AD_EXTRA_AID_PREFIX_KS = "ks_aid#";
    public static final String AD_EXTRA_AID_PREFIX_BD = "bd_aid#";
    public static final String AD_EXTRA_AID_PREFIX_TT = "tt_aid#";
    public static final String AD_EXTRA_PREFIX_TT_NAME = "tt_name#";

    public static final String AD_EXTRA_SPID_PREFIX_GDT = "gdt_spid#";
    public static final String AD_EXTRA_SPID_PREFIX_KS = "ks_spid#";
    public static final String AD_EXTRA_SPID_PREFIX_BD = "bd_spid#";
    public static final String AD_EXTRA_SPID_PREFIX_TT = "tt_spid#";

    public static final String AD_EXTRA_NBID_PREFIX_GDT = "gdt_nbid#";
    public static final String AD_EXTRA_NBID_PREFIX_KS = "ks_nbid#";
    public static final String AD_EXTRA_NBID_PREFIX_BD = "bd_nbid#";
    public static final String AD_EXTRA_NBID_PREFIX_TT = "tt_nbid#";

    public static final String AD_EXTRA_INID_PREFIX_GDT = "gdt_inid#";
    public static final String AD_EXTRA_INID_PREFIX_KS = "ks_inid#";
    public static final String AD_EXTRA_INID_PREFIX_BD = "bd_inid#";
    public static final String AD_EXTRA_INID_PREFIX_TT = "tt_inid#";

    /**
     * Cached ads reused across gen calls; cloud reward ads have no cache.
     */
    private static IAD mLastNativeAD;
    private static ISplashAD mLastSplashAD;
    private static IAD mLastInterstitialAD;

    public static class Config {
        /**
         * Five slots filled from index 0 with no gaps, which lets commit stop at the first null.
         */
        private final ConfigParam[] configs = new ConfigParam[5];

        private Config() {}

        /**
         * Stores the platform number for an ad type in GlobalCache immediately, without waiting
         * for commit.
         */
        public Config put(int exposureType, ADTYPE adtype) {
            GlobalCache.getADSetting().putConfigurationOfExposure(adtype.getName(),
                    exposureType);
            return this;
        }

        public Config put(int exposureType, String appId, String appKey,
                          String spId, String nbId, String inId, Map<String, String> extraIdMap,
                          String splashSpId, String rewardId) {
            // Scans for the first empty slot, which takes the new entry, or for a slot with the
            // same exposure type, which keeps its existing values, so the first put for a number
            // wins. Puts for 3, 9 and 3 fill only slots 0 and 1. When all five slots hold other
            // numbers, the entry is dropped.
            for (int i = 0; i < configs.length; i ++) {
                ConfigParam p = configs[i];
                if (p == null) {
                    p = new ConfigParam();
                    p.exposureType = exposureType;
                    p.appId = appId;
                    p.appKey = appKey;
                    p.placementOfSplash = spId;
                    p.placementOfNative = nbId;
                    p.placementOfInterstitial = inId;
                    p.extraMaps = extraIdMap;
                    p.placementOfSplashSource = splashSpId;
                    p.placementOfCloudReward = rewardId;
                    configs[i] = p;
                    break;
                }

                if (p.exposureType == exposureType) {
                    break;
                }
            }
            return this;
        }

        public void commit() {
            for (int i = 0; i < configs.length; i ++) {
                ConfigParam p = configs[i];
                if (p == null) {
                    break;
                }

                // Numbers that createPlatform does not map, such as 1 or 13, yield null and are
                // skipped.
                BaseADPlatform platform = createPlatform(p.exposureType);
                if (platform != null) {
                    platform.saveConfiguration(p.appId, p.appKey,
                            p.placementOfSplash, p.placementOfNative,
                            p.placementOfInterstitial, p.extraMaps,
                            p.placementOfSplashSource, p.placementOfCloudReward);
                }
            }
        }
    }

    /**
     * Each call starts an empty builder; entries from an earlier Config are not carried over.
     */
    public static Config edit() {
        return new Config();
    }

    public static ISplashAD genSplash(Context context, int platformType) {
        // Unlike the other gen methods, this one checks the cached splash before the rule, so a
        // cached splash whose isLoaded() is false is returned even when the rule would now refuse
        // a new one.
        if (mLastSplashAD != null) {
            if (mLastSplashAD.isLoaded()) {
                mLastSplashAD = null;
            } else {
                // 还有广告可以展示，不重新拉取
                return mLastSplashAD;
            }
        }

        // 是否有必要产生广告
        if (platformType != 0
                && SplashFactoryRule.noNeedToProductSplash(platformType)) {
            // 无必要产生
            mLastSplashAD = null;
            return null;
        }

        // 清除上一个广告数据
        mLastSplashAD = null;

        // An unmapped platform number leaves the cache null, and null is returned.
        BaseADPlatform platform = createPlatform(platformType);
        if (platform != null) {
            mLastSplashAD = platform.obtainSplash(context);
        }
        return mLastSplashAD;
    }

    public static void destroy(ADTYPE adtype) {
        // Only the splash and native caches are cleared; other types, including interstitial, are
        // left as they are.
        switch (adtype) {
            case SPLASH:
                mLastSplashAD = null;
                break;
            case NATIVE:
                mLastNativeAD = null;
                break;
        }
    }

    /**
     * The rule runs first and clears the cache when it refuses, so a refused call also drops any
     * pending native ad.
     */
    public static IAD genNative(Context context, int platformType, boolean preLoad) {
        if (platformType != 0
                && NativeFactoryRule.noNeedToProductNative(platformType)) {
            // 无必要产生
            mLastNativeAD = null;
            return null;
        }

        if (mLastNativeAD != null) {
            if (mLastNativeAD.isLoaded()) {
                mLastNativeAD = null;
            } else
                return mLastNativeAD;
        }

        // 清除上一个广告数据
        mLastNativeAD = null;

        BaseADPlatform platform = createPlatform(platformType);
        if (platform != null) {
            // With preLoad set, a platform whose supportPreload() is false yields no ad, and null
            // is returned with the cache already cleared.
            if (preLoad) {
                if (platform.supportPreload()) {
                    mLastNativeAD = platform.obtainNative(context);
                }
            } else {
                mLastNativeAD = platform.obtainNative(context);
            }

        }
        return mLastNativeAD;
    }

    public static IAD genInterstitial(Context context, int platformType) {
        if (platformType != 0
                && InterstitialFactoryRule.noNeedToProductInterstitial()) {
            // 无必要产生
            mLastInterstitialAD = null;
            return null;
        }

        if (mLastInterstitialAD != null) {
            if (mLastInterstitialAD.isLoaded()) {
                mLastInterstitialAD = null;
            } else
                return mLastInterstitialAD;
        }

        // 清除上一个广告数据
        mLastInterstitialAD = null;

        BaseADPlatform platform = createPlatform(platformType);
        if (platform != null) {
            mLastInterstitialAD = platform.obtainInterstitial(context);
        }
        return mLastInterstitialAD;
    }

    public static IAD genCloudReward(Context context, int platformType) {
        // noNeedToProductCloudReward returns false, so this branch never returns early and every
        // call asks the platform for a new ad.
        if (platformType != 0
                && CloudRewardFactoryRule.noNeedToProductCloudReward()) {
            // 无必要产生
            return null;
        }

        IAD ad = null;
        BaseADPlatform platform = createPlatform(platformType);
        if (platform != null) {
            ad = platform.obtainCloudReward(context);
        }
        return ad;
    }

    /**
     * 0 gives JASelf, 3 TopOn, 5 to 8 TopOnForeign, 9 to 12 AdMob, 14 GroMore and 15 to 17 Adgo,
     * where the range-based platforms receive the number itself. Anything else, for example 4, 13
     * or a negative number, gives null.
     */
    private static BaseADPlatform createPlatform(int adType) {
        BaseADPlatform platform;
        // Admob 投放
        if (adType >= 9 &&
                adType <= 12) {
            platform = AdMob.instance(adType);
        }

        // Adgo 投放
        else if (adType >= 15 &&
                adType <= 17) {
            platform = Adgo.instance(adType);
        }

        // topon海外
        else if (adType >= 5 &&
                adType <= 8) {
            platform = TopOnForeign.instance(adType);
        }

        // 自营广告
        else if (adType == 0) {
            platform = JASelf.instance();
        }

        // GroMore
        else if (adType == 14) {
            platform = GroMore.instance();
        }

        // Topon
        else if (adType == 3) {
            platform = TopOn.instance();
        } else {
            platform = null;
        }

        return platform;
    }

    private static class ConfigParam {
        String appId;
        /**
         * -1 marks an unset entry, though put always overwrites it with the given number.
         */
        int exposureType = -1;
        String appKey;
        String placementOfSplash;
        String placementOfNative;
        String placementOfInterstitial;
        String placementOfSplashSource;
        String placementOfCloudReward;
        Map<String, String> extraMaps;
    }
}
