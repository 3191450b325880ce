/*
 * Built by DeviceTaskManager.convertErrorInfo from an error code: 503 is step 5,
 * SEARCH_DEVICE_ON_SERVER, so state 3 goes to searchCode and the other two stay zero. As built
 * there, at most one code is nonzero, and SETUP_FAILED leaves all three zero.
 */
package com.dalvafen.device.pojo.task;

import com.dalvafen.device.dev.DeviceSetupTag;

/**
 * A failed add-device step and the state its connect, search or vcon part ended in.
 */
public class TaskErrorInfo {

    private final DeviceSetupTag errCode;
    private final int connectCode;
    private final int searchCode;
    /**
     * Holds the state for SET_TIMEZONE_FOR_DEVICE through CONNECT_BLUETOOTH.
     */
    private final int vconCode;

    public TaskErrorInfo(DeviceSetupTag errCode, int connectCode, int searchCode, int vconCode) {
        this.errCode = errCode;
        this.connectCode = connectCode;
        this.searchCode = searchCode;
        this.vconCode = vconCode;
    }

    public DeviceSetupTag getErrCode() {
        return errCode;
    }

    public int getConnectCode() {
        return connectCode;
    }

    public int getSearchCode() {
        return searchCode;
    }

    public int getVconCode() {
        return vconCode;
    }
}
