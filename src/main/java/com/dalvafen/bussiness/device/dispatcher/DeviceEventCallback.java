package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * What a device reports to those registered with it.
 */
public interface DeviceEventCallback {

    /** status 6 is connected; 2, 9, 10, 11 and 17 are failures. */
    void onConnectChanged(MonitorDevice device, int status, int extra);

    /** The events wanted, as a bit mask (0x1: connection). */
    int onRegisterParamGet();
}
