package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Setters for one statistics record of a device's Wi-Fi change.
 */
public interface ChangeWifiLogCollector extends IStsLogCollector {

    /** Marks that the device was given a new Wi-Fi network. */
    void Change();
}
