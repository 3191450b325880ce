package com.dalvafen.bussiness.ad;

/**
 * The ad shown at the app's start.
 */
public interface ISplashAD extends IAD {
}
