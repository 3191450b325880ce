package com.dalvafen.modulelist.pojo.wrapper;

import android.text.TextUtils;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.cache.DisplayCache;
import com.dalvafen.modulelist.helper.wrapper.CloudHelper;
import com.dalvafen.modulelist.helper.wrapper.LTEHelper;
import com.dalvafen.modulelist.helper.wrapper.X35LightHelper;
import com.dalvafen.onenet.moduleonenet.device.OneNetPTZController;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * A device of the list: the server's record of it, the device itself (connected by its UID) and
 * its display settings, with its kind (recorder, battery camera, shared, ...) as the record and
 * what the device reported tell it, and its cloud, 4G and light helpers.
 */
public class DeviceWrapper {

    private final DeviceInfo mInfo;
    private final MonitorDevice mDevice;
    /**
     * An inner class, so the display reaches this wrapper's UID for its cache.
     */
    private final Display mDisplay = new Display();
    private CloudAPI mCloud;
    private LTEAPI mLTE;
    private X35LightHelper mLightHelper;
    /**
     * Volatile, because a screen may set it while the list reads it.
     */
    private volatile boolean mPreConnect;
    /** The model the device reported, kept in local mode (where no server record has it). */
    private volatile String mReportedModel;

    public DeviceWrapper(DeviceInfo info) {
        mInfo = info;
        // OneNet devices pass their id and master key to MonitorDevice through this map. Every
        // other device passes it empty.
        Map<String, String> third = new HashMap<>();
        if (isOneNetDevice()) {
            third.put("key_onenet_id", info.getOnenet_id());
            third.put("key_master_key", info.getMaster_key());
        }
        // The UID is given twice. The channel count is always at least 1.
        mDevice = new MonitorDevice(info.getEseeid(), info.getEseeid(), getChannelCount(), third);
        // Lets code holding only the MonitorDevice get back to this wrapper.
        mDevice.setExtra(this);
        if (isOneNetDevice()) {
            // Each channel of a OneNet device gets its own PTZ controller.
            for (int ch = 0; ch < getChannelCount(); ch++) {
                mDevice.getCamera(ch).setPTZ(new OneNetPTZController());
            }
        }
    }

    public String getUID() {
        return mInfo.getEseeid();
    }

    public String getNickname() {
        return mInfo.getNickname();
    }

    /** The serial id the server knows the device by, or null where it has none. */
    public String getSerialID() {
        return mInfo.getSerial_id();
    }

    public DeviceInfo getInfo() {
        return mInfo;
    }

    public MonitorDevice getDevice() {
        return mDevice;
    }

    public int getChannelCount() {
        // A record with a count of 0 or below still yields one channel, so loops over channels run
        // at least once.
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

    /** The sample device the app shows without an account; a device of the list never is. */
    public boolean isDemo() {
        return "demo".equals(mInfo.getDev_type());
    }

    /**
     * A device held by one owner alone: its password is not the user's to change, so a refused
     * password is reported as the device's error rather than asked for again.
     */
    public boolean isMonopolyDevice() {
        return "monopoly".equals(mInfo.getDev_type());
    }

    /** A device of one channel. */
    public boolean isSingleDev() {
        return getChannelCount() == 1;
    }

    /**
     * A camera on its own, as far as the record tells: one channel, not a gateway, group or demo,
     * and not of another cloud (OneNet, Tuya, LV), so the app drives it itself.
     */
    public boolean isStandaloneDevMaybe() {
        return getChannelCount() == 1 && !isGroup() && !isGateway() && !isDemo()
                && !isOneNetDevice() && !isTuyaDevice() && !isLvDevice();
    }

    /** One camera with several lenses, each a channel (shown as one device, not a recorder). */
    public boolean isMultiOnSingle() {
        // Needs both more than one channel and the multilens type. A one-channel multilens device
        // counts as single.
        return getChannelCount() > 1 && "multilens".equals(mInfo.getDev_type());
    }

    public boolean isBatteryDev() {
        return mInfo.isBattery();
    }

    public boolean isNewCloud() {
        return mInfo.isNew_cloud();
    }

    /** The model: the server's record of it, else what the device reported; "" where neither is known. */
    public String getModel() {
        // The server's model wins. The reported one fills in only when the record has none.
        String model = mInfo.getModel();
        if (TextUtils.isEmpty(model)) {
            model = mReportedModel;
        }
        return model == null ? "" : model;
    }

    /** A recorder: a device with more than one channel (a gateway or a camera of several lenses is not one). */
    public boolean isNVR() {
        // For example, 4 channels with no special type is a recorder, but 4 channels of a gateway
        // or a multilens device are not.
        return getChannelCount() > 1 && !isGateway() && !isMultiOnSingle();
    }

    /** A recorder with its own touch screen (the "T" models). */
    public boolean isTouchNVR() {
        // getModel returns "" when the model is unknown, so an unknown model is never a touch
        // recorder.
        return isNVR() && getModel().startsWith("T");
    }

    /** A gateway: a hub the cameras of its channels reach the network through. */
    public boolean isGateway() {
        return "gateway".equals(mInfo.getDev_type());
    }

    /** A device of the LV cloud (which has its own cloud services). */
    public boolean isLvDevice() {
        return "lv".equals(mInfo.getDev_type());
    }

    /** A device on the light C-chip protocol, which answers only the first package of settings. */
    public boolean isCChipDevice() {
        return "cchip".equals(mInfo.getDev_type());
    }

    /** A panoramic (fisheye) camera, as the device reports it. */
    public boolean isPanoramaDev() {
        return mDevice.getOptions().isSupportFisheye();
    }

    /** Whether the camera of a channel is panoramic (fisheye), as the channel reports it. */
    public boolean isPanoramaDev(int channel) {
        // A negative channel asks the device as a whole.
        if (channel < 0) {
            return isPanoramaDev();
        }
        Options options = mDevice.getOptions(channel);
        if (options.isSupportFisheye()) {
            return true;
        }
        // Otherwise uses the device's own per-channel fisheye entry. Any number above 0 counts,
        // and anything that is not a number counts as no.
        Object fisheye = mDevice.getOptions().getChannelSpFisheyeV2(channel);
        return fisheye instanceof Number && ((Number) fisheye).intValue() > 0;
    }

    /** A group of devices shown as one; a wrapper of one device never is. */
    public boolean isGroup() {
        // Always false here, so isStandaloneDevMaybe's group test never excludes a device.
        return false;
    }

    /** Whether the list keeps the device connected (so a screen that leaves it does not disconnect it). */
    public boolean isPreConnect() {
        return mPreConnect;
    }

    public void setPreConnect(boolean preConnect) {
        mPreConnect = preConnect;
    }

    /**
     * Whether the vendor's online support knows the device: an own cloud device of the user (not
     * shared, temporary, IP/DDNS or of another cloud).
     */
    public boolean isSupportServiceSdk() {
        // Only a device with an empty dev_type counts. Every typed device, every shared one and
        // every OneNet device is left out.
        return !isFromShare() && TextUtils.isEmpty(mInfo.getDev_type()) && !isOneNetDevice();
    }

    /**
     * Whether the device's version is at least this one, given as hex digits of its parts
     * ("0208090c" is 2.8.9.12). The version is what the device reported (this visit, or kept from
     * an earlier one); false while it is unknown.
     */
    public boolean isGreaterOrEqualVersion(String hexVersion) {
        // The version reported on this visit wins. The cached one covers a visit before the device
        // has reported.
        String version = mDevice.getOptions().getVersion();
        if (TextUtils.isEmpty(version)) {
            version = getDisplay().getCache().getOptionSessionVersion();
        }
        long own = versionNumber(version);
        // Returns false when the device's own version is unknown or no version is asked for.
        if (own < 0 || TextUtils.isEmpty(hexVersion)) {
            return false;
        }
        try {
            return own >= Long.parseLong(hexVersion, 16);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A dotted version as one number of a byte per part, "2.8.9.12" as 0x0208090c; -1 when unknown. */
    private static long versionNumber(String version) {
        if (TextUtils.isEmpty(version)) {
            return -1;
        }
        String[] parts = version.split("\\.");
        // More than four parts cannot fit in four bytes, so the version counts as unknown.
        if (parts.length > 4) {
            return -1;
        }
        long number = 0;
        for (int i = 0; i < 4; i++) {
            int part = 0;
            // Missing parts count as 0, so "2.8" is 0x02080000.
            if (i < parts.length) {
                try {
                    part = Integer.parseInt(parts[i].trim());
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
            // Each part keeps only its low 8 bits, so 256 wraps to 0 and "1.256" equals "1.0".
            number = (number << 8) | (part & 0xff);
        }
        // "1.0.0" is what a device that never reported one stands at.
        return "1.0.0".equals(version) ? -1 : number;
    }

    /**
     * The string id that says how the device connects, where there is something to say: a wrong
     * password; 0 otherwise.
     */
    public int getConnectDescription() {
        // Only channel 0's login result is checked.
        if (mDevice.isAuthFailed(0)) {
            return SrcStringManager.SRC_devicelist_wrong_user_name_password;
        }
        return 0;
    }

    /**
     * Keeps what the device reported about itself: its version (for isGreaterOrEqualVersion on
     * later visits) and, in local mode, where there is no server record, its model.
     */
    public void saveDeviceInfo(boolean localMode) {
        Options options = mDevice.getOptions();
        String version = options.getVersion();
        if (!TextUtils.isEmpty(version)) {
            // Stored only when not empty, so an empty report never wipes the version kept from an
            // earlier visit.
            getDisplay().getCache().setOptionSessionVersion(version);
        }
        if (localMode) {
            // Channel -1 asks for the device's own model rather than a channel's.
            String model = options.getChannelModel(-1);
            if (!TextUtils.isEmpty(model)) {
                mReportedModel = model;
            }
        }
    }

    /** The key of a channel's media (thumbnails, captures, records): the UID of the device that films it. */
    public String getMediaKey(int channel) {
        // The channel is not used, so every channel shares the device's UID as its key.
        return getUID();
    }

    /** The server's record of a channel, or null where the list has none. */
    public CameraInfo getCameraInfo(int channel) {
        if (mInfo.getCameralist() != null) {
            for (CameraInfo info : mInfo.getCameralist()) {
                // The first record with a matching channel wins.
                if (info.getChannel() == channel) {
                    return info;
                }
            }
        }
        return null;
    }

    /** This device's cloud storage. */
    public synchronized CloudAPI getCloud() {
        // Synchronized, so each wrapper ever makes only one helper of each kind.
        if (mCloud == null) {
            mCloud = new CloudHelper(this);
        }
        return mCloud;
    }

    /** This device's 4G card and data plan. */
    public synchronized LTEAPI getLTE() {
        if (mLTE == null) {
            mLTE = new LTEHelper(this);
        }
        return mLTE;
    }

    /** This device's night-vision light. */
    public synchronized X35LightHelper getLightHelper() {
        if (mLightHelper == null) {
            mLightHelper = new X35LightHelper(this);
        }
        return mLightHelper;
    }

    public Display getDisplay() {
        return mDisplay;
    }

    /** How the device is shown: its display settings. */
    public class Display {
        private DisplayOption mCache;

        public synchronized DisplayOption getCache() {
            if (mCache == null) {
                // The cache is keyed by the UID, so it follows the device across new wrappers.
                mCache = DisplayCache.getNewInstance(getUID());
            }
            return mCache;
        }

        /**
         * The device's timezone in minutes east of UTC, without daylight saving: as the device last
         * reported it (kept in the cache), else the phone's own.
         */
        public Integer getTimezone() {
            int cached = getCache().getTimezone();
            // -1 means the device never reported a timezone.
            if (cached != -1) {
                return cached;
            }
            // The raw offset in milliseconds divided by 60000. For example, UTC+8 gives 28800000 /
            // 60000 = 480, and UTC-3:30 gives -210.
            return TimeZone.getDefault().getRawOffset() / 60000;
        }

        /** The daylight saving in force on the phone now, in minutes (0 where there is none). */
        public int getDST() {
            TimeZone zone = TimeZone.getDefault();
            // The DST savings in milliseconds divided by 60000. For example, 3600000 gives 60, and
            // outside daylight time the result is 0.
            return zone.inDaylightTime(new java.util.Date()) ? zone.getDSTSavings() / 60000 : 0;
        }
    }
}
