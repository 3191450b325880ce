package com.dalvafen.modulelogin.ad.factory;

import com.bravora.commonutils.cache.GlobalCache;
import com.dalvafen.bussiness.ad.ADTYPE;

/**
 * Whether a platform's splash ad is to be made: not once the splash display times from the
 * server (-1 for no limit) are used up.
 */
public class SplashFactoryRule {

    protected static boolean noNeedToProductSplash(int platformType) {
        GlobalCache.ADSetting setting = GlobalCache.getADSetting();
        int limit = setting.getDisplayTimesOfSplash();
        // A negative limit means no cap. Limit 0 refuses every splash, and limit 3 refuses once 3
        // have been shown.
        return limit >= 0 && setting.getShownTimesOf(ADTYPE.SPLASH.getName()) >= limit;
    }
}
