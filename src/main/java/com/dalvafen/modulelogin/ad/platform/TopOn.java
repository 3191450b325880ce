/*
 * Describes one ad platform reached through the static sInstance, and the only descriptor here
 * that can build a cloud reward placement. Ids are read from GlobalCache first and then from the
 * general config advert entry of type 5. Splash, native and cloud reward placements are each built
 * only when the matching id is non-empty, while interstitial always returns null. Preloading is
 * reported as supported, and exposure type 3 and log type 5 label this platform.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.nat.TopOnNativeAD;
import com.dalvafen.modulelogin.ad.placement.reward.TopOnCloudRewardAD;
import com.dalvafen.modulelogin.ad.placement.splash.TopOnSplashAD;

import java.util.Map;

public class TopOn extends BaseADPlatform {

    //------------ 广告触发点配置介绍 ------------

    /**
     * TODO 此处配置具体的平台的广告触发点
     * 修改处：
     * 1、下面新增的触发点常量的值，用于区分不同平台不同触发点的打点和实际广告触发点，每个不能重复，注意不要和别的平台的重复了
     * 2、obtain部分方法中，用于返回实际使用广告的实例时的条件判断中
     * 3、getExposureType方法返回当前平台的触发点值
     * 4、1-3项至少有一个，缺哪个处理哪个
     * <p>
     * 例如：如果当前平台支持Splash(开屏)和Native(信息流)两个触发点，
     * 这两点还是参考下面的两项获取值并分别对应Splash(开屏)和Native(信息流)
     * 则getExposureType方法会返回上面的1或2，另一个在1和2之中取值，即返回其中一个
     */

    public static final int PLATFORM_EXPOSURE_TYPE = 3;
    //------------ 广告触发点配置介绍结束 ------------

    /**
     * 日志打点的渠道type值
     */
    private final static int PLATFORM_LOG_TYPE = 5;

    /**
     * 该平台的广告名称，用于adm后台配置区分平台
     */
    private final static String PLATFORM_NAME = "TopOn";

    //单例处理
    private static TopOn sInstance;
    /**
     * Null means init has not run; init returns at once when it is non-null.
     */
    private static Boolean sInited;

    public static TopOn instance() {
        return sInstance;
    }

    private TopOn() {
    }

    @Override
    public boolean supportPreload() {
        //针对预加载广告的渠道，这里返回true
        return true;
    }

    @Override
    protected boolean supportGetConfigurationFromServer() {
        // True lets initADConfiguration read the GlobalCache placement settings before the general
        // config.
        return true;
    }

    @Override
    protected int getODMConfigType() {
        // initADConfiguration selects the general config advert entry of type 5.
        return 5;
    }

    @Override
    public void init(Application application) {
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
            return new TopOnSplashAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainNative(Context context) {
        // TODO: if当前平台支持Native(信息流)功能，则新建实例测并返回，否则返回空
        if (supportNative()) {
            return new TopOnNativeAD(context, this);
        }

        return null;
    }

    @Override
    public IAD obtainCloudReward(Context context) {
        // TODO: if当前平台支持CloudReward(云存储激励)功能，则新建实例测并返回，否则返回空
        if(supportCloudReward()) {
            // The new placement gets this descriptor, so its logger is tagged with log type 5.
            return new TopOnCloudRewardAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        // TODO: if当前平台支持Interstitial(插页)功能，则新建实例测并返回，否则返回空
        return null;
    }

    @Override
    public Map<String, String> getExtraIds() {
        return getExtras();
    }

    @Override
    public int getExposureType() {
        // A fixed value, unlike the platforms that take their exposure type through the
        // constructor.
        return PLATFORM_EXPOSURE_TYPE;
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
