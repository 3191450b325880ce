/*
 * Describes a platform that builds its own splash placement without checking any configured id.
 * instance() returns a new object on each call, so configuration state is never shared between
 * callers. supportGetConfigurationFromServer is false and getODMConfigType is 0, so a
 * configuration load would read only the general config entry of type 0. Native, cloud reward and
 * interstitial always return null. Exposure type 0 and log type 1 label this platform.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.splash.JASplashAD;

import java.util.Map;

public class JASelf extends BaseADPlatform {

    //------------ 广告触发点配置介绍 ------------

    /**
     * 平台当前支持的所有广告触发点中起始的一个，即最小值
     */
    public static final int PLATFORM_EXPOSURE_TYPE = 0;

    //------------ 广告触发点配置介绍结束 ------------

    /**
     * 日志打点的渠道type值
     */
    private final static int PLATFORM_LOG_TYPE = 1;

    /**
     * 该平台的广告名称，用于adm后台配置区分平台
     */
    private final static String PLATFORM_NAME = "JASelf";

    public static JASelf instance() {
        // Each call builds a separate object with its own lazily loaded fields.
        return new JASelf();
    }

    private JASelf() {
    }

    @Override
    protected boolean supportGetConfigurationFromServer() {
        return false;
    }

    @Override
    protected int getODMConfigType() {
        // Entry type 0 is the one initADConfiguration would pick from the general config list.
        return 0;
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        // No support check runs, so a splash placement is returned even when no splash id exists,
        // and this call never loads configuration.
        return new JASplashAD(context, this);
    }

    @Override
    public IAD obtainNative(Context context) {
        return null;
    }

    @Override
    public IAD obtainCloudReward(Context context) {
        return null;
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        return null;
    }

    @Override
    public Map<String, String> getExtraIds() {
        // Null unless some support check has loaded the configuration, and this class's own obtain
        // methods never trigger one.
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
