package com.dalvafen.bussiness.device.option;

import com.app.jagles.connect.JAConnectorV2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends settings to the channel; on success its Options hold them too.
 */
public class SetOptionSession extends OptionSession<SetOptionSession> {

    private final JSONObject mSettings = new JSONObject();

    SetOptionSession(Options options) {
        super(options);
    }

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
        return put("PTZ", "Speed", speed);
    }

    public SetOptionSession setMagnificationCurrent(float value) {
        return put("Zoom", "Current", (double) value);
    }

    /** Switches the upload of a channel's recordings (of the record type given) to the cloud. */
    public SetOptionSession enableChannelCloudUpload(boolean enable, int channel, int type) {
        try {
            return put("Cloud", String.valueOf(channel), new JSONObject().put("Enabled", enable).put("Type", type));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Lets the session go out with other pending ones (each goes alone here). */
    public SetOptionSession enableCombine(boolean combine) {
        return this;
    }

    /** Sends the fields without first matching them against fetched ones (none are matched here). */
    public SetOptionSession skipMatchExistsGettingField() {
        return this;
    }

    @Override
    protected int run() {
        String settings = mSettings.toString();
        int result = JAConnectorV2.getInstance().setOptions(mOptions.getDevice().getConnectKey(), mOptions.getChannel(), settings);
        if (result == 0) {
            mOptions.update(settings, null);
        }
        return result;
    }
}
