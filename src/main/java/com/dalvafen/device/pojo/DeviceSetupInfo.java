package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * What the add-device flow hands from page to page; on a failure, the failed step's error code.
 */
public class DeviceSetupInfo implements Serializable {

    private int code;
    private String testStr;

    /** @return the error code: the failed step times 100 plus that step's state (see DeviceTaskManager) */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** @return the failure's details, shown in the device-setup test mode */
    public String getTestStr() {
        return testStr;
    }

    public void setTestStr(String testStr) {
        this.testStr = testStr;
    }
}
