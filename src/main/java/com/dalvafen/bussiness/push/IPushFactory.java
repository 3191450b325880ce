package com.dalvafen.bussiness.push;

/**
 * The push platforms a pusher can be built for.
 */
public interface IPushFactory {

    enum PlatformType {
        UMENG, HMS, FCM, MI, OPPO, VIVO, NONE
    }
}
