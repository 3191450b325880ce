/*
 * Describes one ad platform whose exposure type is the trigger-point id given to its constructor;
 * the START and END constants mark the range 9 to 12 for that id.
 * supportGetConfigurationFromServer is false, so ids come only from the general config advert
 * entry of type 8. Splash and native placements are built only when their placement ids are
 * non-empty. Cloud reward and interstitial always return null, and log type 8 labels its records.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.nat.AdMobNativeAD;
import com.dalvafen.modulelogin.ad.placement.splash.AdMobAllSplashAD;

import java.util.Map;

public class AdMob extends BaseADPlatform {

    //------------ 广告触发点配置介绍 ------------

    /**
     * 平台当前支持的所有广告触发点中起始的一个，即最小值
     */
    public static final int PLATFORM_EXPOSURE_TYPE_START = 9;

    /**
     * 平台当前支持的所有广告触发点中结束的一个，即最大值
     */
    public static final int PLATFORM_EXPOSURE_TYPE_END = 12;

    //------------ 广告触发点配置介绍结束 ------------

    /**
     * 日志打点的渠道type值
     */
    private final static int PLATFORM_LOG_TYPE = 8;

    /**
     * 该平台的广告名称，用于adm后台配置区分平台
     */
    private final static String PLATFORM_NAME = "AdMob";

    //单例处理
    private static AdMob sInstance;
    /**
     * Null means init has not run; init returns at once when it is non-null.
     */
    private static Boolean sInited;

    /**
     * 触发点id
     */
    private int mType;

    public static AdMob instance(int type) {
        return sInstance;
    }

    private AdMob(int type) {
        // getExposureType reports this value, so each instance answers for a single trigger point.
        mType = type;
    }

    @Override
    protected int getODMConfigType() {
        // initADConfiguration picks the general config advert entry whose type equals 8.
        return 8;
    }

    @Override
    public void init(Application application) {
        if (sInited != null) {
            //避免重复初始化
            return;
        }

    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        // TODO: if当前平台支持Splash(开屏)功能，则新建实例测并返回，否则返回空
        if (supportSplash()) {
            // Built only when supportSplash finds a non-empty splash id after loading the
            // configuration.
            return new AdMobAllSplashAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainNative(Context context) {
        // TODO: if当前平台支持Native(信息流)功能，则新建实例测并返回，否则返回空
        if (supportNative()) {
            return new AdMobNativeAD(context, this);
        }

        return null;
    }

    @Override
    public IAD obtainCloudReward(Context context) {
        // TODO: if当前平台支持CloudReward(云存储激励)功能，则新建实例测并返回，否则返回空
        return null;
    }

    @Override
    public Map<String, String> getExtraIds() {
        return getExtras();
    }


    @Override
    public int getExposureType() {
        return mType;
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        // TODO: if当前平台支持Interstitial(插页)功能，则新建实例测并返回，否则返回空
        return null;
    }

    @Override
    public int getLogTye() {
        return PLATFORM_LOG_TYPE;

    }

    @Override
    public String getPlatformName() {
        return PLATFORM_NAME;
    }

    @Override
    protected boolean supportGetConfigurationFromServer() {
        //此处根据当前平台相关的SDK的广告代码具体修改：
        //1.若当前SDK只支持xml文件的配置的话，此处返回false
        //2.若当前SDK既支持server下发配置又支持xml文件的配置的话，此处返回true
        return false;
    }
}
