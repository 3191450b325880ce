package com.dalvafen.bussiness.device.option;

import android.graphics.RectF;

import com.app.jagles.connect.JAConnectorV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends settings to the channel; on success its Options hold them too. Operations (format the TF
 * card, upgrade the firmware, change the Wi-Fi) go in the "Operation" group, which the device
 * carries out and the Options do not keep.
 */
public class SetOptionSession extends OptionSession<SetOptionSession> {

    /**
     * Settings by group, each group a JSON object of keys. A later put with the same group and key
     * replaces the earlier value.
     */
    private final JSONObject mSettings = new JSONObject();

    SetOptionSession(Options options) {
        super(options);
    }

    /**
     * Makes the group on its first use. A JSONException, such as org.json refusing a NaN or
     * infinite number, is rethrown unchecked so the chained setters declare no checked exception.
     */
    private SetOptionSession put(String group, String key, Object value) {
        try {
            JSONObject object = mSettings.optJSONObject(group);
            if (object == null) {
                object = new JSONObject();
                mSettings.put(group, object);
            }
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public SetOptionSession ptzCtrlSpeed(int speed) {
        return put(Options.PTZ, "Speed", speed);
    }

    public SetOptionSession setMagnificationCurrent(float value) {
        // The float is widened to double before it goes in. A NaN or infinite value makes put
        // throw IllegalArgumentException.
        return put(Options.ZOOM, "Current", (double) value);
    }

    /** Switches the upload of a channel's recordings (of the record type given) to the cloud. */
    public SetOptionSession enableChannelCloudUpload(boolean enable, int channel, int type) {
        try {
            // Keyed by the channel number as text, so several channels can go in one session. A
            // second call for the same channel replaces its whole object.
            return put(Options.CLOUD, String.valueOf(channel), new JSONObject().put("Enabled", enable).put("Type", type));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Whether the device pushes motion alarms to the phone. */
    public SetOptionSession enableMotionPush(boolean enable) {
        return put(Options.ALARM, "PushEnabled", enable);
    }

    /** Whether the device detects motion. */
    public SetOptionSession enableMotionDetection(boolean enable) {
        return put(Options.ALARM, "MotionEnabled", enable);
    }

    /** The network mode (V2): "Auto", "Wifi" or "Gsm"; the device then changes links where needed. */
    public SetOptionSession switchNetworkMode(String mode) {
        return put(Options.NETWORK, "Mode", mode);
    }

    /** The night-vision (IR-cut) mode of the channel, one of those Options.getIRCutMode offers. */
    public SetOptionSession setIRCutMode(String mode) {
        return put(Options.LIGHT, "IRCutMode", mode);
    }

    /**
     * The privacy (cover) areas of the channel, as fractions of the picture (0 to 1); covering is on
     * while there is at least one.
     */
    public SetOptionSession setCoverAreas(List<RectF> areas) {
        // Each area becomes [left, top, right, bottom]. For example, the right half of the picture
        // is [0.5, 0, 1, 1].
        JSONArray array = new JSONArray();
        try {
            for (RectF area : areas) {
                array.put(new JSONArray().put((double) area.left).put((double) area.top)
                        .put((double) area.right).put((double) area.bottom));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Areas and Enabled always go together. An empty list sends an empty array with Enabled
        // false.
        put(Options.COVER, "Areas", array);
        return put(Options.COVER, "Enabled", !areas.isEmpty());
    }

    /** Formats the TF card: the card reports "formatting" until it is done. */
    public SetOptionSession formatTFCard() {
        return put(Options.OPERATION, "FormatTFCard", true);
    }

    /** Has the device upgrade its firmware from the vendor's server. */
    public SetOptionSession upgradeFirmware() {
        return put(Options.OPERATION, "UpgradeFirmware", true);
    }

    /** Has the device join a Wi-Fi network: SSID and password as the device takes them (base64). */
    public SetOptionSession modifyWifi(String ssid, String password, String extra) {
        try {
            // A null extra is sent as "", so the Extra key is always present.
            return put(Options.OPERATION, "ModifyWifi", new JSONObject()
                    .put("SSID", ssid).put("Password", password).put("Extra", extra == null ? "" : extra));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The PIR arming schedule of the whole week: for each weekday (0 Monday to 6 Sunday) the hours
     * (0 to 23) in which the sensor is armed.
     */
    public SetOptionSession setPIRSchedule(List<List<Integer>> week) {
        // Days and hours go out as given, in list order. Nothing here checks the ranges or that
        // there are seven days.
        JSONArray schedule = new JSONArray();
        for (List<Integer> day : week) {
            JSONArray hours = new JSONArray();
            for (int hour : day) {
                hours.put(hour);
            }
            schedule.put(hours);
        }
        return put(Options.PIR, "Schedule", schedule);
    }

    /** How long a PIR recording lasts, in seconds. */
    public SetOptionSession setPIRRecordTime(int seconds) {
        return put(Options.PIR, "RecordTime", seconds);
    }

    /** How long the sensor waits after a recording before it triggers again, in seconds. */
    public SetOptionSession setPIRRecordDelay(int seconds) {
        return put(Options.PIR, "RecordDelay", seconds);
    }

    /** The PIR sensitivity: 1 low, 2 medium, 3 high. */
    public SetOptionSession setPIRLevel(int level) {
        return put(Options.PIR, "Level", level);
    }

    /** Whether PIR alarms are pushed to the phone. */
    public SetOptionSession enablePIRPush(boolean enable) {
        return put(Options.PIR, "PushEnabled", enable);
    }

    /** Whether the night light glows dim red ("anhong") while the sensor is armed. */
    public SetOptionSession enablePIRAnhong(boolean enable) {
        return put(Options.PIR, "Anhong", enable);
    }

    /**
     * Turns the white light on or off by hand; on, it stays lit for the seconds given (the camera
     * then turns it off by itself), off takes 0.
     */
    public SetOptionSession appendLightManCtrl(boolean enable, int seconds) {
        put(Options.LIGHT, "WhiteLight", enable);
        // When enable is false the duration is sent as 0, whatever seconds holds.
        return put(Options.LIGHT, "WhiteLightDuration", enable ? seconds : 0);
    }

    /** Sounds the device's siren (on) or silences it (off), by hand from the app. */
    public SetOptionSession enableManualAlarm(boolean on) {
        return put(Options.ALARM, "ManualAlarm", on);
    }

    /** Sets the device's clock to this UTC second. */
    public SetOptionSession synchronisedTime(int utcSeconds) {
        return put(Options.SYSTEM_OPERATION, "Time", utcSeconds);
    }

    /** The device's timezone, in minutes east of UTC. */
    public SetOptionSession setTimezone(int minutes) {
        return put(Options.SYSTEM_OPERATION, "Timezone", minutes);
    }

    /** The date order of the time on the picture: "YYYYMMDD", "MMDDYYYY" or "DDMMYYYY". */
    public SetOptionSession setOSDFormat(String format) {
        return put(Options.VIDEO, "OSDFormat", format);
    }

    /** The title the camera shows on its picture. */
    public SetOptionSession setOSDSettingTextStr(String text) {
        return put(Options.VIDEO, "OSDText", text);
    }

    /** Tells the device (V2) whether it is bound to an account. */
    public SetOptionSession systemBound(boolean bound) {
        return put(Options.DEVICE_INFO, "Bound", bound);
    }

    /** Lets the session go out with other pending ones (each goes alone here). */
    public SetOptionSession enableCombine(boolean combine) {
        return this;
    }

    /** Sends the fields without first matching them against fetched ones (none are matched here). */
    public SetOptionSession skipMatchExistsGettingField() {
        return this;
    }

    /** Whether nothing was added to the session yet. */
    boolean isEmpty() {
        return mSettings.length() == 0;
    }

    @Override
    protected int run() {
        // Serialized once, so the kept settings are exactly the text sent. Later puts to mSettings
        // do not reach them.
        String settings = mSettings.toString();
        int result = JAConnectorV2.getInstance().setOptions(mOptions.getDevice().getConnectKey(), mOptions.getChannel(), settings);
        // Only 0 counts as success. Any other result is returned unchanged, and nothing is kept.
        if (result == 0) {
            try {
                JSONObject kept = new JSONObject(settings);
                // Operations are commands, not state, so they are dropped before keeping.
                // Otherwise a format or Wi-Fi change would read back as a setting.
                kept.remove(Options.OPERATION);
                mOptions.keepSet(kept);
            } catch (JSONException e) {
                // By then the device has already taken the settings. Only the kept copy is
                // missing.
                return RESULT_FAILED;
            }
        }
        return result;
    }
}
