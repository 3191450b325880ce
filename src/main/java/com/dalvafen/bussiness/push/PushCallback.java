package com.dalvafen.bussiness.push;

public interface PushCallback {

    /** The pusher has its token. */
    void onPusherAvailable(IPusher pusher);

    void onFailure(String message);
}
