package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.bussiness.push.IPusher;

/**
 * What one platform's pusher is built with: its platform, the name its registration broadcasts
 * carry, and the alias cached as the phone's push platform.
 */
public class PushConfig {

    private final Context mContext;
    private final IPushFactory.PlatformType mPlatformType;

    public PushConfig(Context context, IPushFactory.PlatformType platformType) {
        // The application context is kept so that a pusher held in JAPushFactory's static map does
        // not hold on to an activity.
        mContext = context.getApplicationContext();
        mPlatformType = platformType;
    }

    public Context getContext() {
        return mContext;
    }

    public IPushFactory.PlatformType getPlatformType() {
        return mPlatformType;
    }

    public String getName() {
        // FCM gives "fcm".
        return mPlatformType.name().toLowerCase();
    }

    public String getAlias() {
        // FCM gives "FCM".
        return mPlatformType.name();
    }

    /** The pusher of this platform, or null where the app has none. */
    public IPusher newPusher() {
        // Only FCM has a pusher. Every other platform gives null, which JAPushFactory skips.
        return mPlatformType == IPushFactory.PlatformType.FCM ? new FCMPusher(this) : null;
    }
}
