package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Setters for the statistics record of a device's settings: each marks an action taken on the
 * settings screens.
 */
public interface SettingLogCollector extends IStsLogCollector {

    /** The device was told to upgrade its firmware. */
    void upgradeFirmware();

    /** The device was given a new Wi-Fi network. */
    void changeWifi();
}
