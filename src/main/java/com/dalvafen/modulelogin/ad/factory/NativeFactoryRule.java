package com.dalvafen.modulelogin.ad.factory;

/**
 * Whether a platform's native ad is to be made: the server sets no limit on them, so always.
 */
public class NativeFactoryRule {

    /**
     * platformType is not read, so every platform gets the same false answer.
     */
    protected static boolean noNeedToProductNative(int platformType) {
        return false;
    }
}
