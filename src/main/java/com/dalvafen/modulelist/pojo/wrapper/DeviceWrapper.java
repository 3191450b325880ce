package com.dalvafen.modulelist.pojo.wrapper;

import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.cache.DisplayCache;
import com.dalvafen.modulelist.helper.wrapper.CloudHelper;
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
    private CloudAPI mCloud;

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

    public boolean isFromShare() {
        return mInfo.getShare() != null;
    }

    public DeviceInfo.ShareInfo getShare() {
        return mInfo.getShare();
    }

    public boolean isTemporaryDev() {
        return "temporary".equals(mInfo.getDev_type());
    }

    public boolean isIPDDNSDev() {
        return "ipddns".equals(mInfo.getDev_type());
    }

    public boolean isTutkDev() {
        return "tutk".equals(mInfo.getDev_type());
    }

    public boolean isTuyaDevice() {
        return "tuya".equals(mInfo.getDev_type());
    }

    public boolean isBatteryDev() {
        return mInfo.isBattery();
    }

    public boolean isNewCloud() {
        return mInfo.isNew_cloud();
    }

    public String getModel() {
        return mInfo.getModel();
    }

    /** The key of a channel's media (thumbnails, captures, records): the UID of the device that films it. */
    public String getMediaKey(int channel) {
        return getUID();
    }

    /** The server's record of a channel, or null where the list has none. */
    public CameraInfo getCameraInfo(int channel) {
        if (mInfo.getCameralist() != null) {
            for (CameraInfo info : mInfo.getCameralist()) {
                if (info.getChannel() == channel) {
                    return info;
                }
            }
        }
        return null;
    }

    /** This device's cloud storage. */
    public synchronized CloudAPI getCloud() {
        if (mCloud == null) {
            mCloud = new CloudHelper(this);
        }
        return mCloud;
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
