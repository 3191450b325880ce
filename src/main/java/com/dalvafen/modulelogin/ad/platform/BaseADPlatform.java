/*
 * Base for all platform descriptors: it holds the app id, app key, per-format placement ids and
 * extra ids, and fills them lazily on the first support check. initADConfiguration first reads the
 * GlobalCache placement settings when the subclass allows it. If that leaves the app id empty, it
 * reads the first general config advert entry whose type matches getODMConfigType.
 * saveConfiguration writes values into GlobalCache that the cache branch later reads back by
 * index. The obtain methods in subclasses call the support checks, so loading happens there.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.utils.JAGson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 广告对接基类
 */
public abstract class BaseADPlatform implements IADPlatform {
    /**
     * 应用id
     */
    private String mAppId;

    /**
     * 应用key
     */
    private String mAppKey;

    /**
     * 开屏id
     */
    private String mPlacementOfSplash;

    /**
     * 信息流id
     */
    private String mPlacementOfNative;

    /*
     * 插页id
     */
    private String mPlacementOfInterstitial;

    /**
     * 开屏图片源id
     */
    private String mPlacementOfSplashSource;

    /**
     * 激励id
     */
    private String mPlacementOfCloudReward;

    /**
     * 额外id集合
     */
    private Map<String, String> mExtraIds;

    protected final String getAppId() {
        return mAppId;
    }

    protected final String getAppKey() {
        return mAppKey;
    }

    /**
     * May be null when neither source has set a map yet, or when the cached JSON failed to parse
     * on first load.
     */
    protected final Map<String, String> getExtras() {
        return mExtraIds;
    }

    @Override
    public final String getPlacementIdOfSplash() {
        return mPlacementOfSplash;
    }

    @Override
    public final String getPlacementIdOfNative() {
        return mPlacementOfNative;
    }

    @Override
    public String getPlacementIdOfInterstitial() {
        return mPlacementOfInterstitial;
    }

    @Override
    public String getPlacementIdOfSplashSource() {
        return mPlacementOfSplashSource;
    }

    @Override
    public String getPlacementIdOfCloudReward() {
        return mPlacementOfCloudReward;
    }

    /**
     * 判断当前平台是否支持【任意】广告功能
     *
     * @return true or false
     */
    protected final boolean supportAnyAD() {
        // Checks only splash, native and interstitial, so a platform configured with only a reward
        // id returns false.
        initADConfiguration();

        return !TextUtils.isEmpty(mPlacementOfSplash) || !TextUtils.isEmpty(mPlacementOfNative) || !TextUtils.isEmpty(mPlacementOfInterstitial);
    }

    /**
     * 判断当前平台是否支持Splash(开屏)功能
     *
     * @return true or false
     */
    protected final boolean supportSplash() {
        // Every support check loads the configuration first, so any of them can trigger the
        // GlobalCache and general config reads.
        initADConfiguration();

        return !TextUtils.isEmpty(mPlacementOfSplash);
    }

    /**
     * 判断当前平台是否支持Native(信息流)功能
     *
     * @return true or false
     */
    protected final boolean supportNative() {
        initADConfiguration();

        return !TextUtils.isEmpty(mPlacementOfNative);
    }

    /**
     * 判断当前平台是否支持AdInsert(插页)功能
     *
     * @return true or false
     */
    protected final boolean supportInterstitial() {
        initADConfiguration();

        return !TextUtils.isEmpty(mPlacementOfInterstitial);
    }

    /**
     * 判断当前平台是否支持CloudReward(云存储激励广告)功能
     *
     * @return true or false
     */
    protected final boolean supportCloudReward() {
        initADConfiguration();

        return !TextUtils.isEmpty(mPlacementOfCloudReward);
    }

    /**
     * 初始化广告配置
     */
    private void initADConfiguration() {
        // Only a non-empty app id counts as loaded; if both sources leave it empty, each later
        // support check repeats the whole lookup.
        if (!TextUtils.isEmpty(mAppId)) {
            //避免重复初始化
            return;
        }

        if (supportGetConfigurationFromServer()) {
            // Indices 0 to 7 hold app id, key, splash, native, interstitial, extras JSON, splash
            // source and reward id, in the order saveConfiguration passes them.
            String[] configuration = GlobalCache.getADSetting().getConfiguration4(getPlatformName());
            mAppId = configuration[0];
            mAppKey = configuration[1];
            mPlacementOfSplash = configuration[2];
            mPlacementOfNative = configuration[3];
            mPlacementOfInterstitial = configuration[4];

            try {
                mExtraIds = JAGson.getInstance().fromJson(configuration[5], new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                // A malformed extras JSON is logged, and mExtraIds keeps its previous value.
                e.printStackTrace();
            }

            // A non-empty cached app id ends the lookup here; otherwise the remaining cached ids
            // are read and the general config is consulted as well.
            if (!TextUtils.isEmpty(mAppId)) {
                return;
            }

            mPlacementOfSplashSource = configuration[6];

            mPlacementOfCloudReward = configuration[7];
        }

        List<JAGeneral.AdvertBean> advertBeans = JAODMManager.mJAODMManager.getJaGeneral().getAdvert();

        // With no advert list, the fields keep whatever the cache branch set.
        if (advertBeans == null || advertBeans.isEmpty()) {
            return;
        }

        // Only the first entry whose type equals getODMConfigType is used, and the loop breaks
        // after it whether or not that entry is enabled.
        for (JAGeneral.AdvertBean bean : advertBeans) {
            if (bean.getType() != getODMConfigType()) {
                continue;
            }

            // Id and key are set even for a disabled entry, so such an entry counts as loaded
            // while its placement ids are not copied; the support checks then see no new
            // placements and never retry.
            mAppId = bean.getId();
            mAppKey = bean.getKey();

            if (bean.isEnable()) {
                mPlacementOfSplash = bean.getSplash();
                mPlacementOfNative = bean.getNativeId();
                mPlacementOfInterstitial = bean.getInterstitialId();
                // Extra ids are rebuilt only for an enabled entry.
                handleExtraIds(bean);

                mPlacementOfSplashSource = bean.getSplashSource();

                mPlacementOfCloudReward = bean.getRewardId();
            }

            break;
        }

    }

    /**
     * Rebuilds mExtraIds from the entry, adding only non-empty values under keys written as the
     * prefix plus "#"; an entry with just a splash id under gdt yields the single key "gdt_spid#".
     */
    private void handleExtraIds(JAGeneral.AdvertBean bean) {

        // The map is reused and cleared, so ids from an earlier entry never remain.
        if (null == mExtraIds) {
            mExtraIds = new HashMap<>();
        } else {
            mExtraIds.clear();
        }

        /*
         *
         * 广点通相关开始
         *
         * */
        String gdt_aid = bean.getId_gdt();
        if (!TextUtils.isEmpty(gdt_aid)) {
            mExtraIds.put("gdt_aid#", gdt_aid);
        }

        /*
         *
         * 快手相关开始
         *
         * */
        String ks_aid = bean.getId_ks();
        if (!TextUtils.isEmpty(ks_aid)) {
            mExtraIds.put("ks_aid#", ks_aid);
        }

        /*
         *
         * 百度相关开始
         *
         * */
        String bd_aid = bean.getId_bd();
        if (!TextUtils.isEmpty(bd_aid)) {
            mExtraIds.put("bd_aid#", bd_aid);
        }

        /*
         *
         * 头条相关开始
         *
         * */
        String tt_aid = bean.getId_tt();
        if (!TextUtils.isEmpty(tt_aid)) {
            mExtraIds.put("tt_aid#", tt_aid);
        }

        String tt_aid_name = bean.getId_tt_name();
        if (!TextUtils.isEmpty(tt_aid_name)) {
            mExtraIds.put("tt_name#", tt_aid_name);
        }

        /*
         *
         * 各个渠道的splash广告id抽取
         *
         * */
        String gdt_spid = bean.getSplash_gdt();
        if (!TextUtils.isEmpty(gdt_spid)) {
            mExtraIds.put("gdt_spid#", gdt_spid);
        }
        String ks_spid = bean.getSplash_ks();
        if (!TextUtils.isEmpty(ks_spid)) {
            mExtraIds.put("ks_spid#", ks_spid);
        }
        String bd_spid = bean.getSplash_bd();
        if (!TextUtils.isEmpty(bd_spid)) {
            mExtraIds.put("bd_spid#", bd_spid);
        }
        String tt_spid = bean.getSplash_tt();
        if (!TextUtils.isEmpty(tt_spid)) {
            mExtraIds.put("tt_spid#", tt_spid);
        }

        /*
         *
         * 各个渠道的native广告id抽取
         *
         * */
        String gdt_nbid = bean.getNativeId_gdt();
        if (!TextUtils.isEmpty(gdt_nbid)) {
            mExtraIds.put("gdt_nbid#", gdt_nbid);
        }
        String ks_nbid = bean.getNativeId_ks();
        if (!TextUtils.isEmpty(ks_nbid)) {
            mExtraIds.put("ks_nbid#", ks_nbid);
        }
        String bd_nbid = bean.getNativeId_bd();
        if (!TextUtils.isEmpty(bd_nbid)) {
            mExtraIds.put("bd_nbid#", bd_nbid);
        }
        String tt_nbid = bean.getNativeId_tt();
        if (!TextUtils.isEmpty(tt_nbid)) {
            mExtraIds.put("tt_nbid#", tt_nbid);
        }

        /*
         *
         * 各个渠道的interstitial广告id抽取
         *
         * */
        String gdt_inid = bean.getInterstitialId_gdt();
        if (!TextUtils.isEmpty(gdt_inid)) {
            mExtraIds.put("gdt_inid#", gdt_inid);
        }
        String ks_inid = bean.getInterstitialId_ks();
        if (!TextUtils.isEmpty(ks_inid)) {
            mExtraIds.put("ks_inid#", ks_inid);
        }
        String bd_inid = bean.getInterstitialId_bd();
        if (!TextUtils.isEmpty(bd_inid)) {
            mExtraIds.put("bd_inid#", bd_inid);
        }
        String tt_inid = bean.getInterstitialId_tt();
        if (!TextUtils.isEmpty(tt_inid)) {
            mExtraIds.put("tt_inid#", tt_inid);
        }
    }

    /**
     * 判断是否支持从服务端起分流功能
     *
     * @return true or false
     */
    protected abstract boolean supportGetConfigurationFromServer();

    /**
     * 批定当前广告平台在server后台的配置项
     *
     * @return type
     */
    protected abstract int getODMConfigType();


    /**
     * 保存广告平台的配置，禁止在子类中重写
     *
     * @param appId              应用id
     * @param appKey             应用key
     * @param splashPlacementId  开屏id
     * @param nativePlacementId  信息流id
     * @param insertId           插页id
     * @param extraIds           额外id
     * @param splashSourcePlacementId  开屏Img资源
     * @param rewardPlacementId  云存储rewardId
     */
    public final void saveConfiguration(String appId, String appKey,
                                        String splashPlacementId,
                                        String nativePlacementId,
                                        String insertId,
                                        Map<String, String> extraIds,
                                        String splashSourcePlacementId,
                                        String rewardPlacementId) {
        // A null map is stored as a null JSON string rather than "{}".
        String mapJson = null;
        if (null != extraIds) {
            mapJson = JAGson.getInstance().toJson(extraIds);
        }

        // Entries are keyed by getPlatformName, so each subclass must return a distinct name to
        // keep its own cache entry.
        GlobalCache.getADSetting().putConfigurationOfPlacement(getPlatformName(),
                appId, appKey,
                splashPlacementId, nativePlacementId, insertId,
                mapJson, splashSourcePlacementId, rewardPlacementId);
    }

    /**
     * 获取渠道信息，禁止在子类中重写
     *
     * @param context
     */
    public final String getAdChannel(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // GET_META_DATA is needed for metaData to be filled in on the returned
            // ApplicationInfo.
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the AD_CHANNEL value from the application's manifest meta-data.
            return appInfo.metaData.getString("AD_CHANNEL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when the package lookup throws NameNotFoundException.
        return null;
    }

    /**
     * 平台在这里进行一些初始化。
     *
     * @param context 上下文
     */
    @Override
    public void attachBase(Context context) {
    }

    /**
     * 是否预加载广告，默认不支持
     *
     * @return true or false
     */
    public boolean supportPreload() {
        // Subclasses that preload ads override this to return true.
        return false;
    }
}
