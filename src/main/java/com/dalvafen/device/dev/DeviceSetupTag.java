package com.dalvafen.device.dev;

/**
 * The steps of adding a device; an error code names the step that failed.
 */
public enum DeviceSetupTag {
    /** A failure that no step claims. */
    SETUP_FAILED(0),
    /**
     * DeviceTaskManager matches the hundreds of an error code to these numbers, so renumbering a
     * step changes which step every code names.
     */
    SEARCH_DEVICE_1(1),
    CONNECT_DEVICE_AP(2),
    CONNECT_DEVICE_1(3),
    CONNECT_DEVICE_2(4),
    SEARCH_DEVICE_ON_SERVER(5),
    SET_TIMEZONE_FOR_DEVICE(6),
    GET_DEVICE_SETUP_INFO(7),
    SEND_WIFI_INFO_TO_DEVICE_BY_BT(8),
    CONNECT_BLUETOOTH(9);

    private final int mStep;

    DeviceSetupTag(int step) {
        mStep = step;
    }

    public int getStep() {
        return mStep;
    }
}
