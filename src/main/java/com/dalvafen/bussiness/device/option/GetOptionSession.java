package com.dalvafen.bussiness.device.option;

import com.app.jagles.connect.JAConnectorV2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Fetches the channel's settings, and the days with recordings where asked, into its Options. Each
 * append asks for its groups of settings; a session that appends none fetches them all.
 */
public class GetOptionSession extends OptionSession<GetOptionSession> {

    /**
     * Holds {channel, start, end}, or null where no record days were asked for.
     */
    private int[] mRecordInfo;
    /**
     * A group appended twice is asked for once. Insertion order is kept.
     */
    private final Set<String> mGroups = new LinkedHashSet<>();
    /** Whether the Wi-Fi group comes with the access points the device sees. */
    private boolean mWithAps;
    /** The channels whose V2 capabilities are asked for. */
    private final Set<String> mCapV2Channels = new LinkedHashSet<>();

    GetOptionSession(Options options) {
        super(options);
    }

    /**
     * Only collects group names. Nothing goes to the device until run.
     */
    private GetOptionSession want(String... groups) {
        for (String group : groups) {
            mGroups.add(group);
        }
        return this;
    }

    /** Also asks for the days with recordings of a channel between two UTC seconds. */
    public GetOptionSession appendRecordInfo(int channel, int start, int end) {
        // Only one range is kept: a second call replaces the first.
        mRecordInfo = new int[]{channel, start, end};
        return this;
    }

    /** Model, firmware, serial and ids of the device and its channels. */
    public GetOptionSession appendDeviceInfo() {
        return want(Options.DEVICE_INFO, Options.CHANNEL_INFO);
    }

    /** The picture settings and the night-vision light. */
    public GetOptionSession appendModeSetting() {
        return want(Options.VIDEO, Options.LIGHT);
    }

    /** The picture settings with the night-vision (IR-cut) modes the channel offers. */
    public GetOptionSession appendModeSettingWithIRCutMode() {
        return want(Options.VIDEO, Options.LIGHT);
    }

    /** The TF card's status and space. */
    public GetOptionSession appendTFCardManager(boolean withRecordPlan) {
        return want(Options.TF_CARD);
    }

    public GetOptionSession appendChannelInfo() {
        return want(Options.CHANNEL_INFO, Options.CHANNEL_STATUS);
    }

    /** The 4G card: SIM, ICCID and signal. */
    public GetOptionSession appendLTE() {
        return want(Options.LTE);
    }

    public GetOptionSession appendSystemOperation(boolean withTime) {
        return want(Options.SYSTEM_OPERATION);
    }

    public GetOptionSession appendCapabilitySet() {
        return want(Options.CAPABILITY, Options.PTZ, Options.ZOOM);
    }

    /** Battery and signal of the channels. */
    public GetOptionSession appendChannelStatus() {
        return want(Options.CHANNEL_STATUS);
    }

    public GetOptionSession appendPtzManager() {
        return want(Options.PTZ, Options.ZOOM);
    }

    public GetOptionSession appendAlexa() {
        return want(Options.ALEXA);
    }

    /** Motion detection and alarm push. */
    public GetOptionSession appendAlarmSetting() {
        return want(Options.ALARM);
    }

    public GetOptionSession appendFisheyeSetting() {
        return want(Options.FISHEYE);
    }

    /** Timed and motion recording. */
    public GetOptionSession appendRecordManager() {
        return want(Options.RECORD);
    }

    /** Flip, mirror, volume and human-region drawing. */
    public GetOptionSession appendVideoManager() {
        return want(Options.VIDEO);
    }

    /** The privacy (cover) areas. */
    public GetOptionSession appendCoverSetting() {
        return want(Options.COVER, Options.CAPABILITY);
    }

    public GetOptionSession appendPromptSounds() {
        return want(Options.PROMPT_SOUNDS);
    }

    public GetOptionSession appendOSSCloudSetting() {
        return want(Options.CLOUD);
    }

    public GetOptionSession appendFeature() {
        return want(Options.CAPABILITY);
    }

    public GetOptionSession appendFrequencyMode() {
        return want(Options.FREQUENCY);
    }

    public GetOptionSession appendV2Alarm() {
        return want(Options.ALARM);
    }

    /** The device (V2): model, version and network modes. */
    public GetOptionSession appendV2System() {
        return want(Options.DEVICE_INFO, Options.NETWORK);
    }

    /** The status (V2): the network in use, Wi-Fi state, battery and signal, and the white light. */
    public GetOptionSession appendV2Status() {
        return want(Options.NETWORK, Options.WIRELESS, Options.CHANNEL_STATUS, Options.LIGHT);
    }

    /** The lens (V2): digital zoom, its maximum and the zoom kept with each preset. */
    public GetOptionSession appendV2LensCtrl() {
        return want(Options.ZOOM);
    }

    /** The lights: night-vision light, white light and how it is controlled. */
    public GetOptionSession appendLedPwm() {
        return want(Options.LIGHT);
    }

    public GetOptionSession appendV2Record() {
        return want(Options.RECORD);
    }

    /** The Wi-Fi station: SSID, state and the IP address, without the access points seen. */
    public GetOptionSession appendWirelessStationWithoutAps() {
        return want(Options.WIRELESS, Options.NETWORK);
    }

    /** The Wi-Fi station with the access points the device sees. */
    public GetOptionSession appendWirelessStation() {
        // Once set, this stays on for the session. A later appendWirelessStationWithoutAps does
        // not clear it.
        mWithAps = true;
        return want(Options.WIRELESS, Options.NETWORK);
    }

    /** The 4G module: IMEI and SIM. */
    public GetOptionSession appendLteModule() {
        return want(Options.LTE);
    }

    /** The capabilities of the channels. */
    public GetOptionSession appendChnCapabilitySet() {
        return want(Options.CAPABILITY, Options.LIGHT, Options.PTZ, Options.ZOOM);
    }

    /** The capabilities (V2) of one channel: light control, PTZ and focus. */
    public GetOptionSession appendChnCapabilitySetV2Req(int channel) {
        // Channel numbers are kept as strings to match the keys of the ChannelCapV2 object.
        mCapV2Channels.add(String.valueOf(channel));
        return want(Options.CAPABILITY, Options.LIGHT, Options.PTZ, Options.CHANNEL_CAP_V2);
    }

    /** The capabilities (V2) of several channels of a recorder (a page of them): PTZ, focus and fisheye. */
    public GetOptionSession appendChnCapabilitySetV2Req(int[] channels) {
        for (int channel : channels) {
            mCapV2Channels.add(String.valueOf(channel));
        }
        return want(Options.CAPABILITY, Options.CHANNEL_CAP_V2);
    }

    /** One channel of a recorder: its camera, status and light. */
    public GetOptionSession appendChannelManager(int channel) {
        return want(Options.CHANNEL_INFO, Options.CHANNEL_STATUS, Options.LIGHT);
    }

    /** The PIR sensor: arming schedule, record time and delay, sensitivity, push and anhong. */
    public GetOptionSession appendPIRSetting() {
        return want(Options.PIR);
    }

    @Override
    protected int run() {
        JAConnectorV2 connector = JAConnectorV2.getInstance();
        String key = mOptions.getDevice().getConnectKey();
        // The channel's settings come in one answer. The groups asked for are picked out
        // afterwards.
        String settings = connector.getOptions(key, mOptions.getChannel());
        if (settings == null) {
            return RESULT_FAILED;
        }
        // With no group appended, everything fetched is kept. appendRecordInfo alone does not
        // narrow the settings.
        if (!mGroups.isEmpty()) {
            settings = select(settings);
            if (settings == null) {
                return RESULT_FAILED;
            }
        }
        // Record days are fetched only when asked for. A null answer does not fail the session,
        // and Options keeps the days it had.
        String recordDays = mRecordInfo == null ? null
                : connector.getRecordDays(key, mRecordInfo[0], mRecordInfo[1], mRecordInfo[2]);
        // The session succeeds only if Options can parse and merge the settings.
        return mOptions.update(settings, recordDays) ? RESULT_OK : RESULT_FAILED;
    }

    /** Only the groups asked for. */
    private String select(String settings) {
        try {
            JSONObject all = new JSONObject(settings);
            JSONObject selected = new JSONObject();
            for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
                String group = keys.next();
                // Groups that were not asked for are dropped. Groups that were asked for but that
                // the device did not send are simply absent.
                if (mGroups.contains(group)) {
                    selected.put(group, all.get(group));
                }
            }
            // Only the channels appended are kept. Where the device lists none of them, the group
            // is left as an empty object.
            JSONObject caps = selected.optJSONObject(Options.CHANNEL_CAP_V2);
            if (caps != null) {
                JSONObject asked = new JSONObject();
                for (String channel : mCapV2Channels) {
                    if (caps.has(channel)) {
                        asked.put(channel, caps.get(channel));
                    }
                }
                selected.put(Options.CHANNEL_CAP_V2, asked);
            }
            JSONObject wireless = selected.optJSONObject(Options.WIRELESS);
            if (wireless != null && !mWithAps) {
                // The access points are dropped unless appendWirelessStation asked for them.
                wireless.remove("APs");
            }
            return selected.toString();
        } catch (JSONException e) {
            // Settings that are not a JSON object fail the session.
            return null;
        }
    }
}
