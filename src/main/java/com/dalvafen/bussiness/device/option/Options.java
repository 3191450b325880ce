package com.dalvafen.bussiness.device.option;

import android.graphics.RectF;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.base.CommonOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's settings as last fetched from or set on the device (JSON groups), read by name. The
 * groups that describe the whole device (DeviceInfo, ChannelInfo, ChannelStatus, Network, ...) are
 * the same in every channel's Options; a channel of -1 asks for the device's own value. Getters
 * answer null (or false, or -1) for what was not fetched; those taking {@code strict} throw instead,
 * except the motion ones, which the live view reads with true and then tests for null.
 */
public class Options extends CommonOption {

    /** Groups of settings. */
    public static final String DEVICE_INFO = "DeviceInfo", CHANNEL_INFO = "ChannelInfo",
            CHANNEL_STATUS = "ChannelStatus", CAPABILITY = "Capability", NETWORK = "Network",
            WIRELESS = "Wireless", LTE = "LTE", TF_CARD = "TFCard", ALARM = "Alarm", RECORD = "Record",
            SYSTEM_OPERATION = "SystemOperation", PTZ = "PTZ", ZOOM = "Zoom", CLOUD = "Cloud",
            LIGHT = "Light", VIDEO = "Video", COVER = "Cover", ALEXA = "Alexa", FISHEYE = "Fisheye",
            PROMPT_SOUNDS = "PromptSounds", FREQUENCY = "Frequency", OPERATION = "Operation";

    /** The PIR (body heat) sensor of a battery camera: its arming hours, recording and push. */
    public static final String PIR = "PIR";

    /**
     * The V2 capabilities of a recorder's channels, asked for page by page: an object keyed by
     * channel number ("0", "1", ...), each {"PTZ", "AF", "SpFisheye"}. A channel is missing until
     * a request named it.
     */
    public static final String CHANNEL_CAP_V2 = "ChannelCapV2";

    private final MonitorDevice mDevice;
    private final int mChannel;
    /**
     * Volatile so isGot can be read without the lock.
     */
    private volatile boolean mGot;
    private volatile String mRecordDateInfo;
    /**
     * Guarded by this.
     */
    private SetOptionSession mRestoredSession;

    public Options(MonitorDevice device, int channel) {
        mDevice = device;
        mChannel = channel;
    }

    public MonitorDevice getDevice() {
        return mDevice;
    }

    public int getChannel() {
        return mChannel;
    }

    public GetOptionSession newGetSession() {
        return new GetOptionSession(this);
    }

    public SetOptionSession newSetSession() {
        return new SetOptionSession(this);
    }

    /**
     * The set session shared by the settings screens of this channel: each screen adds what the
     * user chose to it, and the one that finishes sends it (commitRestoredSession). Made on first
     * use, and again after each send.
     */
    public synchronized SetOptionSession restoreSession() {
        if (mRestoredSession == null) {
            mRestoredSession = new SetOptionSession(this);
        }
        return mRestoredSession;
    }

    /**
     * Sends the shared set session when something was added to it, and lets the next
     * restoreSession start a new one.
     *
     * @return the session sent, or null where nothing was added
     */
    public SetOptionSession commitRestoredSession() {
        SetOptionSession session;
        synchronized (this) {
            // Taken and cleared under the lock, so two screens finishing together cannot both send
            // the same session. The send itself runs outside the lock.
            session = mRestoredSession;
            mRestoredSession = null;
        }
        // A session nothing was added to is dropped without being sent. The next restoreSession
        // makes a new one either way.
        if (session == null || session.isEmpty()) {
            return null;
        }
        session.commit();
        return session;
    }

    /** Whether the settings were fetched from the device. */
    public boolean isGot() {
        return mGot;
    }

    /** Merges settings (JSON) from the device; record days are kept as given. */
    synchronized boolean update(String settings, String recordDateInfo) {
        try {
            // Text that does not parse leaves both the settings and isGot as they were.
            mergeGettingOption(new JSONObject(settings));
        } catch (JSONException e) {
            return false;
        }
        // A null keeps the days from an earlier fetch, so a get session without appendRecordInfo
        // does not erase them.
        if (recordDateInfo != null) {
            mRecordDateInfo = recordDateInfo;
        }
        // Set after any successful merge, however few groups it carried.
        mGot = true;
        return true;
    }

    /** Keeps settings the device took from a set session. */
    synchronized void keepSet(JSONObject settings) throws JSONException {
        mergeGettingOption(settings);
    }

    /**
     * Strict callers get an exception for a missing value. Others get null.
     */
    private static String required(String value, boolean strict, String what) {
        if (value == null && strict) {
            throw new IllegalStateException(what + " not got");
        }
        return value;
    }

    private static Boolean required(Boolean value, boolean strict, String what) {
        if (value == null && strict) {
            throw new IllegalStateException(what + " not got");
        }
        return value;
    }

    /** A value of a channel in a device-wide list group (ChannelInfo, ChannelStatus); -1 is the device. */
    private synchronized Object channelValue(String group, int channel, String key) {
        Object list = optGroup(group);
        if (!(list instanceof JSONArray)) {
            return null;
        }
        // The list is indexed by channel number. -1, or any negative channel, reads item 0, and an
        // index past the end gives null.
        JSONObject item = ((JSONArray) list).optJSONObject(Math.max(channel, 0));
        Object value = item == null ? null : item.opt(key);
        // A JSON null reads as absent.
        return value == JSONObject.NULL ? null : value;
    }

    /** A value of the device where the channel is -1, else of the channel (falling back on the device's). */
    private String deviceOrChannel(int channel, String key) {
        // Channel -1 goes straight to DeviceInfo. A channel missing the key also falls back on
        // DeviceInfo.
        if (channel >= 0) {
            Object value = channelValue(CHANNEL_INFO, channel, key);
            if (value != null) {
                // Values that are not strings are returned as their text, so the number 3 becomes
                // "3".
                return String.valueOf(value);
            }
        }
        return optString(DEVICE_INFO, key);
    }

    // Model, version and ids

    /** Whether the device upgrades its channels over the air (a recorder with OTA). */
    public Boolean getOTA() {
        return optBoolean(DEVICE_INFO, "OTA");
    }

    /** The device's protocol version, dotted ("2.8.9.12"). */
    public String getVersion() {
        return optString(DEVICE_INFO, "Version");
    }

    public String getDeviceId() {
        return optString(DEVICE_INFO, "DeviceID");
    }

    public String getChannelModel(int channel) {
        return deviceOrChannel(channel, "Model");
    }

    public String getChannelDevType(int channel) {
        return deviceOrChannel(channel, "DevType");
    }

    public String getChannelFWVersion(int channel) {
        return deviceOrChannel(channel, "FWVersion");
    }

    public String getChannelFWMagic(int channel) {
        return deviceOrChannel(channel, "FWMagic");
    }

    public String getChannelODMNum(int channel) {
        return deviceOrChannel(channel, "ODMNum");
    }

    public String getChannelSerialNum(int channel) {
        return deviceOrChannel(channel, "SerialNum");
    }

    // Battery and signal

    /** "charging", "discharging" or "none" (no battery), or null. */
    public String getChannelBatteryStatus(int channel) {
        Object value = channelValue(CHANNEL_STATUS, channel, "BatteryStatus");
        return value == null ? null : String.valueOf(value);
    }

    /** The battery level in percent, or -1. */
    public int getChannelBattery(int channel) {
        Object value = channelValue(CHANNEL_STATUS, channel, "Battery");
        // Anything but a number, a string "80" included, answers -1.
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }

    /** Whether the channel's battery is charging, or null where its battery state is unknown. */
    public Boolean isChannelOnCharging(int channel) {
        String status = getChannelBatteryStatus(channel);
        // Case is ignored. "discharging" and "none" both answer false.
        return status == null ? null : "charging".equalsIgnoreCase(status);
    }

    /** Whether the channel is online: 1 online, 0 offline, or null where unknown. */
    public Integer getChannelStatus(int channel) {
        Object value = channelValue(CHANNEL_STATUS, channel, "Status");
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    /** Whether a recorder's channel has a camera connected to it, or null where unknown. */
    public Boolean isChannelEnabled(int channel) {
        Object value = channelValue(CHANNEL_INFO, channel, "Enabled");
        // Only a JSON boolean counts. Any other type answers null.
        return value instanceof Boolean ? (Boolean) value : null;
    }

    /** The Wi-Fi signal in percent, or null. */
    public Integer getChannelSignal(int channel) {
        Object value = channelValue(CHANNEL_STATUS, channel, "Signal");
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    /** The 4G signal in percent, or null. */
    public Integer getLTESignal() {
        return optInteger(LTE, "Signal");
    }

    // System

    /** The device's timezone in minutes east of UTC, or null. */
    public Integer getTimezone(boolean strict) {
        Integer timezone = optInteger(SYSTEM_OPERATION, "Timezone");
        if (timezone == null && strict) {
            throw new IllegalStateException("timezone not got");
        }
        return timezone;
    }

    /** Whether the device (V2) knows it is bound to an account, or null where it was not fetched. */
    public Boolean getSystemBound(boolean strict) {
        return required(optBoolean(DEVICE_INFO, "Bound"), strict, "bound");
    }

    // Network

    /** The SSID of the Wi-Fi the device uses, as the device reports it (base64), or null. */
    public String getWirelessSSID() {
        return optString(WIRELESS, "SSID");
    }

    /** "connected", "connecting" or "disconnected", or null. */
    public String getWirelessState() {
        return optString(WIRELESS, "State");
    }

    /** The access points the device sees, as JSON: [{"ssid" (base64), "encrypt", "rssi"}, ...], or null. */
    public synchronized String getWirelessAPs() {
        Object aps = opt(WIRELESS, "APs");
        return aps == null ? null : aps.toString();
    }

    public String getIpAddress() {
        return optString(NETWORK, "IP");
    }

    /** Whether the device has more than one network (Wi-Fi and 4G), or null. */
    public Boolean supportMultiNet() {
        return optBoolean(NETWORK, "MultiNet");
    }

    /** The network mode (V2) chosen: "Auto", "Wifi" or "Gsm"; null on a device with one network. */
    public String getNetworkModeV2(boolean strict) {
        return required(optString(NETWORK, "Mode"), strict, "network mode");
    }

    /** The network modes (V2) the device offers, or null. */
    public synchronized List<String> getNetworkModesV2() {
        Object modes = opt(NETWORK, "Modes");
        if (!(modes instanceof JSONArray)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ((JSONArray) modes).length(); i++) {
            list.add(((JSONArray) modes).optString(i));
        }
        return list;
    }

    /** The network in use (V2): "Wifi", "Gsm" or "Lan", or null. */
    public String getCurNetworkV2() {
        return optString(NETWORK, "CurNetwork");
    }

    /** The kind of SIM of a 4G device, or null where it has none. */
    public String getLTESimType() {
        return optString(LTE, "SimType");
    }

    public String getLteModuleIMEI() {
        return optString(LTE, "IMEI");
    }

    public String getLTEICCID() {
        return optString(LTE, "ICCID");
    }

    /** Whether the device has a 4G module. */
    public boolean isSupportLTE() {
        // An absent flag answers false, as does one that is not a boolean.
        return Boolean.TRUE.equals(optBoolean(LTE, "Support"));
    }

    /** Whether the app may change the device's Wi-Fi. */
    public boolean isSupportSetWifi() {
        return Boolean.TRUE.equals(optBoolean(CAPABILITY, "SetWifi"));
    }

    /** Whether the device belongs to the LV cloud. */
    public boolean isSupportLv() {
        return Boolean.TRUE.equals(optBoolean(CAPABILITY, "Lv"));
    }

    // Capabilities

    /** Whether the device talks both ways (a call), rather than push-to-talk only. */
    public boolean supportTwoWayTalk() {
        return Boolean.TRUE.equals(optBoolean(CAPABILITY, "TwoWayTalk"));
    }

    /** Whether the device shows a text of the app's choosing on its picture (OSD title). */
    public boolean isSupportOSDSet() {
        return Boolean.TRUE.equals(optBoolean(CAPABILITY, "OSDSet"));
    }

    /** The channel's V2 capabilities as a recorder reported them, or null before they were asked for. */
    private synchronized JSONObject channelCapV2(int channel) {
        Object caps = optGroup(CHANNEL_CAP_V2);
        // A negative channel reads the entry keyed "0".
        return caps instanceof JSONObject ? ((JSONObject) caps).optJSONObject(String.valueOf(Math.max(channel, 0))) : null;
    }

    /** Whether the V2 capabilities of any channel were got. */
    public synchronized boolean isChannelV2Got() {
        Object caps = optGroup(CHANNEL_CAP_V2);
        // An empty object counts as not got, and select can leave one.
        return caps instanceof JSONObject && ((JSONObject) caps).length() > 0;
    }

    /** Whether the channel has PTZ, by its V2 capabilities; false where they were not got. */
    public boolean isChannelSupportPtzV2(int channel) {
        JSONObject caps = channelCapV2(channel);
        return caps != null && caps.optBoolean("PTZ");
    }

    /**
     * The channel's fisheye kind by its V2 capabilities (0 none), or null while the channel's
     * capabilities were not asked for (so a caller knows which pages still need asking).
     */
    public Object getChannelSpFisheyeV2(int channel) {
        JSONObject caps = channelCapV2(channel);
        if (caps == null) {
            return null;
        }
        Object value = caps.opt("SpFisheye");
        // A known channel with no SpFisheye, or a null one, answers 0. Only an unknown channel
        // answers null.
        return value == null || value == JSONObject.NULL ? 0 : value;
    }

    /** Whether the device answers the V2 channel capability request. */
    public boolean isSupportChannelV2() {
        return Boolean.TRUE.equals(optBoolean(CAPABILITY, "ChannelV2"));
    }

    /** Whether the channel's light is controlled through V2. */
    public boolean isChannelSupportLightControlV2(int channel) {
        return Boolean.TRUE.equals(optBoolean(LIGHT, "ControlV2"));
    }

    /** The kind of night-vision light of the channel (0 none), see X35LightHelper. */
    public int getLightType() {
        Integer type = optInteger(LIGHT, "Type");
        // A light that was not fetched also answers 0.
        return type == null ? 0 : type;
    }

    /** The night-vision (IR-cut) mode in use and those offered, or null. */
    public synchronized IRCutMode getIRCutMode(boolean strict) {
        // In non-strict use, a missing mode answers null even where the list of modes was fetched.
        String mode = required(optString(LIGHT, "IRCutMode"), strict, "IR-cut mode");
        if (mode == null) {
            return null;
        }
        List<String> modes = new ArrayList<>();
        Object list = opt(LIGHT, "IRCutModes");
        if (list instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) list).length(); i++) {
                // Entries that are not strings become their text.
                modes.add(((JSONArray) list).optString(i));
            }
        }
        return new IRCutMode(mode, modes);
    }

    /**
     * Whether the white light is on (manual light control, V2), or null where the channel has no
     * white light or its light was not fetched.
     */
    public Boolean getLightEnableV2() {
        return optBoolean(LIGHT, "WhiteLight");
    }

    /** How the white light is controlled: 1 by hand from the app, 0 by the camera alone; null where unknown. */
    public Integer getLightControl() {
        return optInteger(LIGHT, "Control");
    }

    /** Forgets the IR-cut modes, so the next fetch brings them afresh. */
    public synchronized void clearIRCutModes() {
        Object light = optGroup(LIGHT);
        if (light instanceof JSONObject) {
            ((JSONObject) light).remove("IRCutMode");
            ((JSONObject) light).remove("IRCutModes");
        }
    }

    public boolean isSupportDigitalZoom() {
        // Only a value equal to Boolean.TRUE counts. Any other value, or none, answers false.
        return Boolean.TRUE.equals(opt(ZOOM, "Support"));
    }

    /** Whether the channel focuses by itself (V2 autofocus); null where the device does not say. */
    public Boolean isChannelSupportAfV2(int channel) {
        return optBoolean(PTZ, "AfV2");
    }

    /** Whether the camera has a fisheye (panoramic) lens. */
    public boolean isSupportFisheye() {
        return Boolean.TRUE.equals(optBoolean(FISHEYE, "Support"));
    }

    /** Whether the device has PTZ, or null. */
    public Boolean supportPTZ() {
        return optBoolean(CAPABILITY, "PTZ");
    }

    /** The PTZ cruise mode ("none", or the kind of cruise), or null. */
    public String getPTZCruiseMode(boolean strict) {
        return required(optString(PTZ, "CruiseMode"), strict, "cruise mode");
    }

    /** Which way the PTZ turns: 3 both ways, 2 horizontal only, 1 vertical only; 0 where unknown. */
    public int getPTZCapability() {
        Integer capability = optInteger(PTZ, "Capability");
        return capability == null ? 0 : capability;
    }

    /** The PTZ speed, or null where the device has none. */
    public Integer getPTZSpeed() {
        return optInteger(PTZ, "Speed");
    }

    /**
     * The digital zoom, or null before it was fetched.
     *
     * @param strict throw instead where the device does not support digital zoom
     */
    public Double getMagnificationCurrent(boolean strict) {
        // Strict tests only support, not whether a value was fetched. A supported device not yet
        // fetched still gets null.
        if (strict && !isSupportDigitalZoom()) {
            throw new IllegalStateException("digital zoom not supported");
        }
        Object value = opt(ZOOM, "Current");
        // Any JSON number is read as a double, so 20 becomes 20.0.
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    /**
     * The largest digital zoom in tenths (40 is 4x), or null before the lens was fetched.
     *
     * @param strict throw instead where it was not fetched
     */
    public Integer getMagnificationMax(boolean strict) {
        Integer max = optInteger(ZOOM, "Max");
        if (max == null && strict) {
            throw new IllegalStateException("zoom maximum not got");
        }
        return max;
    }

    /**
     * The digital zoom kept with each PTZ preset, as JSON: [{"index", "magnification"}, ...], or
     * null where the lens was not fetched.
     */
    public synchronized String getMagnificationPreset() {
        Object presets = opt(ZOOM, "Presets");
        return presets == null ? null : presets.toString();
    }

    // Alarm and push

    /** Whether motion alarms are pushed to the phone, or null. */
    public Boolean isPushEnabled(boolean strict) {
        return required(optBoolean(ALARM, "PushEnabled"), strict, "push");
    }

    /** Whether motion detection (V2 alarm) is on, or null where the device has no V2 alarm. */
    public Boolean getAlarmEnableV2() {
        return optBoolean(ALARM, "MotionEnabled");
    }

    /** Null where not fetched, whatever the flag: the live view asks with true and then tests for null. */
    public Boolean isMotionEnabled(boolean strict) {
        return optBoolean(ALARM, "MotionEnabled");
    }

    /** Whether the PTZ camera follows what moves (motion tracking), or null. */
    public Boolean isMotionTrackEnabled(boolean strict) {
        return optBoolean(ALARM, "MotionTrack");
    }

    /** Whether the camera sounds its alarm ring on motion, or null. */
    public Boolean isMotionRingEnabled(boolean strict) {
        return required(optBoolean(ALARM, "MotionRing"), strict, "alarm ring");
    }

    /** Whether the device sends alarms through the push server (V2), or null. */
    public Boolean getAlarmPushEnableV2() {
        return optBoolean(ALARM, "PushServer");
    }

    // Picture and recording

    public Boolean isVideoFlipEnabled(boolean strict) {
        return required(optBoolean(VIDEO, "Flip"), strict, "flip");
    }

    public Boolean isVideoMirrorEnabled(boolean strict) {
        return required(optBoolean(VIDEO, "Mirror"), strict, "mirror");
    }

    /** The speaker volume (0 to 100), or null. */
    public Integer getOutputVolume(boolean strict) {
        Integer volume = optInteger(VIDEO, "Volume");
        if (volume == null && strict) {
            throw new IllegalStateException("volume not got");
        }
        return volume;
    }

    /** The date order of the time on the picture: "YYYYMMDD", "MMDDYYYY" or "DDMMYYYY", or null. */
    public String getOSDFormat(boolean strict) {
        return required(optString(VIDEO, "OSDFormat"), strict, "OSD format");
    }

    /** The title shown on the picture, or null. */
    public String getOSDTextStr(boolean strict) {
        return required(optString(VIDEO, "OSDText"), strict, "OSD text");
    }

    public Boolean isDrawHumanRegionEnabled(boolean strict) {
        return required(optBoolean(VIDEO, "HumanRegion"), strict, "human region");
    }

    public Boolean isTimeRecordEnabled(boolean strict) {
        return required(optBoolean(RECORD, "TimeRecord"), strict, "timed recording");
    }

    public Boolean isMotionRecordEnabled(boolean strict) {
        return required(optBoolean(RECORD, "MotionRecord"), strict, "motion recording");
    }

    // Privacy (cover) areas

    /** Whether the channel can cover privacy areas. */
    public boolean isSupportCoverSetting() {
        // Both the capability flag and a fetched Cover group are needed.
        return Boolean.TRUE.equals(optBoolean(CAPABILITY, "Cover")) && optGroup(COVER) != null;
    }

    /** Whether covering is on, or null. */
    public Boolean isCoverEnabled() {
        return optBoolean(COVER, "Enabled");
    }

    /** How many areas the channel can cover (0 where it cannot). */
    public int getCoverMaxCount() {
        Integer count = optInteger(COVER, "MaxCount");
        return count == null ? 0 : count;
    }

    /** The covered areas, as fractions of the picture (0 to 1); empty where there are none. */
    public synchronized List<RectF> getCoverAreas() {
        List<RectF> areas = new ArrayList<>();
        Object list = opt(COVER, "Areas");
        if (list instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) list).length(); i++) {
                JSONArray area = ((JSONArray) list).optJSONArray(i);
                // Entries that are not arrays of four are skipped. A non-number inside an array of
                // four becomes NaN.
                if (area != null && area.length() == 4) {
                    // The four values are left, top, right and bottom, in that order.
                    areas.add(new RectF((float) area.optDouble(0), (float) area.optDouble(1),
                            (float) area.optDouble(2), (float) area.optDouble(3)));
                }
            }
        }
        return areas;
    }

    // TF card

    /** "ok", "no_tfcard", "no_format", "formatting", "exception", or null. */
    public String getTFCardStatus() {
        return optString(TF_CARD, "Status");
    }

    /** The card's size in MB (digits), or null. */
    public String getTFCardTotalSpace() {
        return optString(TF_CARD, "Total");
    }

    /** The card's free space in MB (digits), or null. */
    public String getTFCardLeaveSpace() {
        return optString(TF_CARD, "Leave");
    }

    // Cloud

    /** How many channels the device uploads to the cloud for (0: none). */
    public int getCloudChannelCount() {
        Integer count = optInteger(CLOUD, "ChannelCount");
        return count == null ? 0 : count;
    }

    /** Whether the device uploads the channel's recordings to the cloud. */
    public boolean isChannelCloudEnabled(int channel) {
        // The group is keyed by channel number as given, with no clamping: -1 looks up "-1".
        Object upload = opt(CLOUD, String.valueOf(channel));
        return upload instanceof JSONObject && ((JSONObject) upload).optBoolean("Enabled");
    }

    /** The record type the channel uploads (1: all day). */
    public int getChannelCloudType(int channel) {
        Object upload = opt(CLOUD, String.valueOf(channel));
        // A channel with no entry, or an entry without Type, answers 0.
        return upload instanceof JSONObject ? ((JSONObject) upload).optInt("Type") : 0;
    }

    // PIR sensor

    /**
     * The hours (0 to 23) in which the PIR sensor is armed on a weekday (0 Monday to 6 Sunday), in
     * ascending order, or null where the schedule was not fetched.
     */
    public synchronized List<Integer> getPIRScheduleHours(int day) {
        Object schedule = opt(PIR, "Schedule");
        if (!(schedule instanceof JSONArray)) {
            return null;
        }
        // A day outside the schedule's length answers null, the same as a schedule that was not
        // fetched.
        JSONArray hours = ((JSONArray) schedule).optJSONArray(day);
        if (hours == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < hours.length(); i++) {
            // An hour that is not a number is read as 0.
            list.add(hours.optInt(i));
        }
        return list;
    }

    /** How long a PIR recording lasts, in seconds, or null. */
    public Integer getPIRRecordTime() {
        return optInteger(PIR, "RecordTime");
    }

    /** How long the sensor waits after a recording before it triggers again, in seconds, or null. */
    public Integer getPIRRecordDelay() {
        return optInteger(PIR, "RecordDelay");
    }

    /** The PIR sensitivity: 1 low, 2 medium, 3 high, or null. */
    public Integer getPIRLevel() {
        return optInteger(PIR, "Level");
    }

    /** Whether PIR alarms are pushed to the phone, or null. */
    public Boolean isPIRPushEnabled() {
        return optBoolean(PIR, "PushEnabled");
    }

    /** Whether the night light glows dim red ("anhong") while the sensor is armed, or null where the camera has none. */
    public Boolean isPIRAnhongEnabled() {
        return optBoolean(PIR, "Anhong");
    }

    /** The days with recordings that the last get session asked for (JSON), or null. */
    public String getRecordDateInfo() {
        return mRecordDateInfo;
    }
}
