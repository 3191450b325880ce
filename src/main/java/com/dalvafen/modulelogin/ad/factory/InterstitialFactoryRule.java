package com.dalvafen.modulelogin.ad.factory;

/**
 * Whether an interstitial ad is to be made: the server sets no limit on them, so always.
 */
public class InterstitialFactoryRule {

    /**
     * Returning false means an interstitial is never held back by this rule.
     */
    protected static boolean noNeedToProductInterstitial() {
        return false;
    }
}
