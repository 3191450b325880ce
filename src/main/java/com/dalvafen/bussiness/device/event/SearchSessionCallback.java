package com.dalvafen.bussiness.device.event;

import com.dalvafen.bussiness.device.base.MonitorCamera;

/**
 * Only state 0 means the search is done and the record map filled.
 */
public interface SearchSessionCallback {

    /** state 0: the search is done and the record map filled. */
    void onSearchResult(MonitorCamera camera, int state);
}
