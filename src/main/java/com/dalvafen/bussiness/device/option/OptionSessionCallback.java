package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * The end of an options session: result 0 is success.
 */
public interface OptionSessionCallback {

    /**
     * Called on a pool thread. sessionId is the id that commit took, and OptionSession passes 0 as
     * extra.
     */
    void onSessionListener(MonitorDevice device, int result, int sessionId, int extra);
}
