package com.dalvafen.modulelist.pojo.wrapper;

import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.cache.DisplayCache;
import com.dalvafen.onenet.moduleonenet.device.OneNetPTZController;

import java.util.HashMap;
import java.util.Map;

/**
 * A device of the list: the server's record of it, the device itself (connected by its UID) and
 * its display settings.
 */
public class DeviceWrapper {

    private final DeviceInfo mInfo;
    private final MonitorDevice mDevice;
    private final Display mDisplay = new Display();

    public DeviceWrapper(DeviceInfo info) {
        mInfo = info;
        Map<String, String> third = new HashMap<>();
        if (isOneNetDevice()) {
            third.put("key_onenet_id", info.getOnenet_id());
            third.put("key_master_key", info.getMaster_key());
        }
        mDevice = new MonitorDevice(info.getEseeid(), info.getEseeid(), getChannelCount(), third);
        if (isOneNetDevice()) {
            for (int ch = 0; ch < getChannelCount(); ch++) {
                mDevice.getCamera(ch).setPTZ(new OneNetPTZController());
            }
        }
    }

    public String getUID() {
        return mInfo.getEseeid();
    }

    public DeviceInfo getInfo() {
        return mInfo;
    }

    public MonitorDevice getDevice() {
        return mDevice;
    }

    public int getChannelCount() {
        return Math.max(1, mInfo.getChannel_count());
    }

    public boolean isOneNetDevice() {
        return !TextUtils.isEmpty(mInfo.getOnenet_id());
    }

    public Display getDisplay() {
        return mDisplay;
    }

    /** How the device is shown: its display settings. */
    public class Display {
        private DisplayOption mCache;

        public synchronized DisplayOption getCache() {
            if (mCache == null) {
                mCache = DisplayCache.getNewInstance(getUID());
            }
            return mCache;
        }
    }
}
