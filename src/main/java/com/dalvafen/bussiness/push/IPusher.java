package com.dalvafen.bussiness.push;

import android.content.Context;

/**
 * One push platform's client: it registers for a token and hands it on through its callback.
 */
public interface IPusher {

    /**
     * Returns before the token arrives; the callback's onPusherAvailable hands it on.
     */
    boolean register(PushCallback callback);

    void unregister();

    boolean isRegistered();

    String getPlatform();

    IPushFactory.PlatformType getPlatformType();

    String getRegId();

    void enable();

    void disable();

    boolean isPushStopped(Context context);

    void setAlias(String alias, String from, PushCallback callback);

    void deleteAlias(String alias, String from, PushCallback callback);
}
