/*
 * Describes one ad platform whose exposure type is the id passed to its public constructor; the
 * constants mark the range 15 to 17 for that id. Configuration comes only from the general config
 * advert entry of type 13, because supportGetConfigurationFromServer is false. The only placement
 * it can build is splash, which needs a non-empty splash id. Every other obtain method returns
 * null, and log type 11 labels its records.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.splash.AdgoSplashAD;

import java.util.Map;

public class Adgo extends BaseADPlatform {

    //------------ 广告触发点配置介绍 ------------

    /**
     * 平台当前支持的所有广告触发点中起始的一个，即最小值
     */
    public static final int PLATFORM_EXPOSURE_TYPE_START = 15;

    /**
     * 平台当前支持的所有广告触发点中结束的一个，即最大值
     */
    public static final int PLATFORM_EXPOSURE_TYPE_END = 17;

    //------------ 广告触发点配置介绍结束 ------------

    /**
     * 日志打点的渠道type值
     */
    private final static int PLATFORM_LOG_TYPE = 11;

    /**
     * 该平台的广告名称，用于adm后台配置区分平台
     */
    private final static String PLATFORM_NAME = "Adgo";

    /**
     * Type of the advert entry that initADConfiguration selects from the general config list.
     */
    private final static int PLATFORM_ODM_CONFIG_TYPE = 13;
    //单例处理
    private static Adgo sInstance;
    private static Boolean sInited;

    /**
     * The trigger-point id that getExposureType returns for this instance.
     */
    private int mType;

    public static Adgo instance(int type) {
        return sInstance;
    }

    public Adgo(int type) {
        super();
        mType = type;

    }

    @Override
    protected boolean supportGetConfigurationFromServer() {
        //此处根据当前平台相关的SDK的广告代码具体修改：
        //1.若当前SDK只支持xml文件的配置的话，此处返回false
        //2.若当前SDK既支持server下发配置又支持xml文件的配置的话，此处返回true
        return false;
    }

    @Override
    protected int getODMConfigType() {
        return PLATFORM_ODM_CONFIG_TYPE;
    }

    @Override
    public void init(Application application) {
        // init does nothing beyond this guard, and sInited is never set here.
        if (sInited != null) {
            //避免重复初始化
            return;
        }

        // TODO: 此处进行广告平台的初始化操作
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        // TODO: if当前平台支持Splash(开屏)功能，则新建实例测并返回，否则返回空
        if (supportSplash()) {
            // Built only when supportSplash finds a non-empty splash id after the configuration
            // loads.
            return new AdgoSplashAD(context, this);
        }

        return null;
    }

    @Override
    public IAD obtainNative(Context context) {
        // TODO: if当前平台支持Native(信息流)功能，则新建实例测并返回，否则返回空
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
}
