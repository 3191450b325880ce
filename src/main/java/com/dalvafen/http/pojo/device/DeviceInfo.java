package com.dalvafen.http.pojo.device;

/**
 * One device of the account, as the server lists it.
 */
public class DeviceInfo {

    private String eseeid;

    public String getEseeid() {
        return eseeid;
    }
}
