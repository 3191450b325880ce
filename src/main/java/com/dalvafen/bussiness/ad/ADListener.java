package com.dalvafen.bussiness.ad;

/**
 * What a screen hears of its ad.
 */
public interface ADListener {

    void onAdReady();

    void onAdShow(boolean isSelf);

    void onAdFailed(boolean isSelf, String cause);

    void onAdClick(String cause);
}
