package com.dalvafen.modulelist.listener;

/**
 * DeviceListManager calls this once per refresh, failed or not, and passes its tag back unchanged.
 */
public interface ListChangedCallback {

    /** A refresh ended; isServer: the list came from the server. */
    void onRefreshCompleted(int tag, boolean isServer);
}
