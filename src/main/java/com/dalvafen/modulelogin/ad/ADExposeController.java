/*
 * Loads the ad placement setup from the cloud and serves it back to the ad manager. On
 * construction it sends one request, and only when the cached ad setting is not marked effective.
 * The listener then writes which platform number shows each ad type, and gathers each platform's
 * app ids and placement ids into an ADFactory.Config that is saved when commit runs. The four
 * protected getters read the platform numbers back from GlobalCache at call time, so they return
 * whatever the last committed response stored, or whatever GlobalCache held before any response.
 */
package com.dalvafen.modulelogin.ad;

import android.text.TextUtils;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.ConfigDetail;
import com.dalvafen.http.pojo.user.DetailParameter;
import com.dalvafen.http.pojo.user.RatioAdInfo;
import com.dalvafen.modulelogin.ad.factory.ADFactory;
import com.bravora.commonutils.cache.GlobalCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 控制投放位置
 */
public class ADExposeController {
    protected ADExposeController() {
        // When the cached setting is already effective, no request is sent and the getters rely on
        // the stored values alone.
        if (!GlobalCache.getADSetting().isConfigurationEffective()) {
            requestExposeParam();
        }
    }

    /**
     * 请求投放位置
     */
    private void requestExposeParam() {
        // Nothing is stored by this call itself; all saving happens inside the listener when it is
        // called back with the parsed RatioAdInfo.
        OpenAPIManager.getInstance().getCloudController().ratioControlAd("all", RatioAdInfo.class,
                new JAResultListener<Integer, RatioAdInfo>() {
                    @Override
                    public void onResultBack(Integer code, RatioAdInfo info, IOException e) {
                        // Only a code of 1 together with an ack of "200" counts as success; any
                        // other code or ack leaves the cached setting untouched.
                        if (code == 1
                                && info.getAck().equals("200")) {
                            AdShowDetail data = info.getData();
                            if (data == null) {
                                return;
                            }

                            // One Config gathers every platform entry so that commit hands them
                            // over together, whereas the exposure-type puts just below write to
                            // GlobalCache at once.
                            ADFactory.Config editable = ADFactory.edit();

                            // 保存广告位置
                            editable.put(data.getSplashAd(), ADTYPE.SPLASH)
                                    .put(data.getDevNative(), ADTYPE.NATIVE)
                                    .put(data.getDevInterstitial(), ADTYPE.INTERSTITIAL)
                                    .put(data.getDevCloudReward(), ADTYPE.CLOUD_REWARD);

                            // 保存广告平台信息
                            ConfigDetail detail = data.getConfig();

                            // Without a config block, each ad type's exposure number still gets an
                            // entry, but with every id null, so commit passes nulls to each of
                            // those platforms' saveConfiguration.
                            if (detail == null) {
                                editable.put(data.getSplashAd(), null, null, null, null, null, null, null, null)
                                        .put(data.getDevNative(), null, null, null, null, null, null, null, null)
                                        .put(data.getDevInterstitial(), null, null, null, null, null, null, null, null)
                                        .put(data.getDevCloudReward(), null, null, null, null, null, null, null, null);

                            } else {
                                // Config.put keeps only the first entry per exposure number, so
                                // the order splash, native, interstitial decides whose ids win:
                                // with splashAd and devNative both 3, only the splash parameter's
                                // ids reach that platform.
                                DetailParameter parameter = detail.getSplashAd();
                                if (parameter != null) {
                                    Map<String, String> idMaps = handleExtraIds(parameter);
                                    editable.put(data.getSplashAd(), parameter.getAppid(), parameter.getAppkey(),
                                            parameter.getSpid(), parameter.getNbid(), parameter.getInid(),
                                            idMaps, null, null);
                                    // The splash display times come only from the splash
                                    // parameter; the native and interstitial blocks carry no such
                                    // value here.
                                    GlobalCache.getADSetting().putDisplayTimesOfSplash(parameter.getSptimes());

                                } else {
                                    editable.put(data.getSplashAd(), null, null, null, null, null, null, null, null);
                                    // -1 is stored as the splash display count whenever the config
                                    // has no splash block.
                                    GlobalCache.getADSetting().putDisplayTimesOfSplash(-1);
                                }

                                DetailParameter parameter1 = detail.getDevNative();
                                if (parameter1 != null) {
                                    Map<String, String> idMaps = handleExtraIds(parameter1);
                                    editable.put(data.getDevNative(), parameter1.getAppid(), parameter1.getAppkey(),
                                            parameter1.getSpid(), parameter1.getNbid(), parameter1.getInid(),
                                            idMaps, null, null);
                                } else {
                                    editable.put(data.getDevNative(), null, null, null, null, null, null, null, null);
                                }

                                DetailParameter parameter2 = detail.getDevInterstitial();
                                if (parameter2 != null) {
                                    Map<String, String> idMaps = handleExtraIds(parameter2);
                                    editable.put(data.getDevInterstitial(), parameter2.getAppid(), parameter2.getAppkey(),
                                            parameter2.getSpid(), parameter2.getNbid(), parameter2.getInid(),
                                            idMaps, null, null);
                                } else {
                                    editable.put(data.getDevInterstitial(), null, null, null, null, null, null, null, null);
                                }
                            }

                            // Reached on every success path that had data; the exposure numbers
                            // were already written above, and only now are the platform ids handed
                            // to each platform.
                            editable.commit();
                        }
                    }
                });
    }

    /**
     * Each getter looks up the platform number stored under the ADTYPE's name;
     * ADFactory.createPlatform turns it into a platform, for example 3 into TopOn or 0 into
     * JASelf.
     */
    protected final int getSplashPlatform() {
        return GlobalCache.getADSetting().getExposePlatformOf(ADTYPE.SPLASH.getName());
    }

    protected final int getNativeBannerPlatform() {
        return GlobalCache.getADSetting().getExposePlatformOf(ADTYPE.NATIVE.getName());
    }

    protected final int getInterstitialPlatform() {
        return GlobalCache.getADSetting().getExposePlatformOf(ADTYPE.INTERSTITIAL.getName());
    }

    protected final int getRewardPlatform() {
        return GlobalCache.getADSetting().getExposePlatformOf(ADTYPE.CLOUD_REWARD.getName());
    }

    /**
     * Each non-empty id is keyed by its matching ADFactory prefix constant, and null or empty
     * values are left out, so a parameter with none gives an empty map rather than null. For
     * example, only appid_gdt set gives one entry under "gdt_aid#".
     */
    private Map<String, String> handleExtraIds(DetailParameter parameter) {
        Map<String, String> extraIdMap = new HashMap<>();

        String appId_GDT = parameter.getAppid_gdt();
        if (!TextUtils.isEmpty(appId_GDT)) {
            extraIdMap.put(ADFactory.AD_EXTRA_AID_PREFIX_GDT, appId_GDT);
        }

        String appId_KS = parameter.getAppid_ks();
        if (!TextUtils.isEmpty(appId_KS)) {
            extraIdMap.put(ADFactory.AD_EXTRA_AID_PREFIX_KS, appId_KS);
        }

        String appId_BD = parameter.getAppid_bd();
        if (!TextUtils.isEmpty(appId_BD)) {
            extraIdMap.put(ADFactory.AD_EXTRA_AID_PREFIX_BD, appId_BD);
        }

        String appId_TT = parameter.getAppid_tt();
        if (!TextUtils.isEmpty(appId_TT)) {
            extraIdMap.put(ADFactory.AD_EXTRA_AID_PREFIX_TT, appId_TT);
        }

        String appName_TT = parameter.getAppname_tt();
        if (!TextUtils.isEmpty(appName_TT)) {
            extraIdMap.put(ADFactory.AD_EXTRA_PREFIX_TT_NAME, appName_TT);
        }

        String spId_GDT = parameter.getSpid_gdt();
        if (!TextUtils.isEmpty(spId_GDT)) {
            extraIdMap.put(ADFactory.AD_EXTRA_SPID_PREFIX_GDT, spId_GDT);
        }

        String spId_KS = parameter.getSpid_ks();
        if (!TextUtils.isEmpty(spId_KS)) {
            extraIdMap.put(ADFactory.AD_EXTRA_SPID_PREFIX_KS, spId_KS);
        }

        String spId_BD = parameter.getSpid_bd();
        if (!TextUtils.isEmpty(spId_BD)) {
            extraIdMap.put(ADFactory.AD_EXTRA_SPID_PREFIX_BD, spId_BD);
        }

        String spId_TT = parameter.getSpid_tt();
        if (!TextUtils.isEmpty(spId_TT)) {
            extraIdMap.put(ADFactory.AD_EXTRA_SPID_PREFIX_TT, spId_TT);
        }

        String nbId_GDT = parameter.getNbid_gdt();
        if (!TextUtils.isEmpty(nbId_GDT)) {
            extraIdMap.put(ADFactory.AD_EXTRA_NBID_PREFIX_GDT, nbId_GDT);
        }

        String nbId_KS = parameter.getNbid_ks();
        if (!TextUtils.isEmpty(nbId_KS)) {
            extraIdMap.put(ADFactory.AD_EXTRA_NBID_PREFIX_KS, nbId_KS);
        }

        String nbId_BD = parameter.getNbid_bd();
        if (!TextUtils.isEmpty(nbId_BD)) {
            extraIdMap.put(ADFactory.AD_EXTRA_NBID_PREFIX_BD, nbId_BD);
        }

        String nbId_TT = parameter.getNbid_tt();
        if (!TextUtils.isEmpty(nbId_TT)) {
            extraIdMap.put(ADFactory.AD_EXTRA_NBID_PREFIX_TT, nbId_TT);
        }

        String inId_GDT = parameter.getInid_gdt();
        if (!TextUtils.isEmpty(inId_GDT)) {
            extraIdMap.put(ADFactory.AD_EXTRA_INID_PREFIX_GDT, inId_GDT);
        }

        String inId_KS = parameter.getInid_ks();
        if (!TextUtils.isEmpty(inId_KS)) {
            extraIdMap.put(ADFactory.AD_EXTRA_INID_PREFIX_KS, inId_KS);
        }

        String inId_BD = parameter.getInid_bd();
        if (!TextUtils.isEmpty(inId_BD)) {
            extraIdMap.put(ADFactory.AD_EXTRA_INID_PREFIX_BD, inId_BD);
        }

        String inId_TT = parameter.getInid_tt();
        if (!TextUtils.isEmpty(inId_TT)) {
            extraIdMap.put(ADFactory.AD_EXTRA_INID_PREFIX_TT, inId_TT);
        }

        return extraIdMap;
    }
}
