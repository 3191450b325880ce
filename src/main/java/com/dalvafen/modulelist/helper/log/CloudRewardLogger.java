/*
 * Log entry tagged with the source name CloudReward that records a times count and a device ID as
 * key-value fields through the inherited put.
 */
package com.dalvafen.modulelist.helper.log;

import com.dalvafen.http.log.CommonStsLog;

public class CloudRewardLogger extends CommonStsLog implements CloudRewardLogCollector {

    public static final String LOG_CLOUD_REWARD = "CloudReward";

    public static final String LOG_KEY_TIMES = "Times";
    public static final String LOG_KEY_DEVICE_ID = "DeviceID";

    @Override
    public void Times(int times) {
        put(LOG_KEY_TIMES, times);
    }

    @Override
    public void DeviceID(String deviceID) {
        put(LOG_KEY_DEVICE_ID, deviceID);
    }

    @Override
    public String getSource() {
        return LOG_CLOUD_REWARD;
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
