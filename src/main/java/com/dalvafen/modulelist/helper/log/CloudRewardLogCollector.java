/*
 * Log collector contract adding a times count and a device ID field.
 */
package com.dalvafen.modulelist.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface CloudRewardLogCollector extends IStsLogCollector {
    void Times(int times);

    void DeviceID(String deviceID);
}
