/*
 * Describes one ad platform as a lazily created singleton. Placement ids are read first from the
 * GlobalCache placement settings and then from the general config advert entry of type 10, both
 * handled by BaseADPlatform. Splash, native and interstitial placements are built only when their
 * placement ids are non-empty, and null is returned otherwise. Cloud reward always returns null.
 * Exposure type 13 and log type 9 label this platform in placements and log records.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.interstitial.AdBrightInterstitialAD;
import com.dalvafen.modulelogin.ad.placement.nat.AdBrightNativeAD;
import com.dalvafen.modulelogin.ad.placement.splash.AdBrightSplashAD;

import java.util.Map;

public class AdBright extends BaseADPlatform {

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
    /**
     * 平台当前支持的所有广告触发点中起始的一个，即最小值
     */
    public static final int PLATFORM_EXPOSURE_TYPE = 13;

    //------------ 广告触发点配置介绍结束 ------------

    /**
     * 日志打点的渠道type值
     */
    private final static int PLATFORM_LOG_TYPE = 9;

    private static final String TAG = "AdBright";

    /**
     * 该平台的广告名称，用于adm后台配置区分平台
     */
    private final static String PLATFORM_NAME = "AdBright";

    //单例处理
    private static AdBright sInstance;
    /**
     * A Boolean wrapper, so null means init has not run; init sets it to true and later calls
     * return at once.
     */
    private static Boolean sInited;

    private AdBright() {
    }

    public static AdBright instance() {
        // The object is built on the first call, and that same object is returned afterwards.
        if (sInstance == null) {
            sInstance = new AdBright();
        }

        return sInstance;
    }

    @Override
    protected boolean supportGetConfigurationFromServer() {
        return true;
    }

    @Override
    protected int getODMConfigType() {
        // initADConfiguration picks the general config advert entry whose type equals this value.
        return 10;
    }

    @Override
    public void init(Application application) {
        if (sInited != null) {
            //避免重复初始化
            return;
        }

        // TODO: 此处进行广告平台的初始化操作
        sInited = true;
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        // TODO: if当前平台支持Splash(开屏)功能，则新建实例测并返回，否则返回空
        if (supportSplash()) {
            return new AdBrightSplashAD(context, this);
        }

        return null;
    }

    @Override
    public IAD obtainNative(Context context) {
        // TODO: if当前平台支持Native(信息流)功能，则新建实例测并返回，否则返回空
        if (supportNative()) {
            return new AdBrightNativeAD(context, this);
        }

        return null;
    }

    @Override
    public IAD obtainCloudReward(Context context) {
        // TODO: if当前平台支持CloudReward(云存储激励)功能，则新建实例测并返回，否则返回空
        return null;
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        // TODO: if当前平台支持Interstitial(插页)功能，则新建实例测并返回，否则返回空
        if (supportInterstitial()) {
            return new AdBrightInterstitialAD(context, this);
        }
        return null;
    }

    @Override
    public Map<String, String> getExtraIds() {
        // Returns the map filled by BaseADPlatform, which is null until a configuration source has
        // set it.
        return getExtras();
    }

    @Override
    public int getExposureType() {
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
