package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A channel's settings as last fetched from or set on the device (JSON), read by name.
 */
public class Options {

    private final MonitorDevice mDevice;
    private final int mChannel;
    private final JSONObject mSettings = new JSONObject();
    private volatile boolean mGot;
    private volatile String mRecordDateInfo;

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

    /** Whether the settings were fetched from the device. */
    public boolean isGot() {
        return mGot;
    }

    /** Merges settings (JSON) from the device; record days are kept as given. */
    synchronized boolean update(String settings, String recordDateInfo) {
        try {
            merge(mSettings, new JSONObject(settings));
        } catch (JSONException e) {
            return false;
        }
        if (recordDateInfo != null) {
            mRecordDateInfo = recordDateInfo;
        }
        mGot = true;
        return true;
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = from.get(key);
            if (value instanceof JSONObject && into.opt(key) instanceof JSONObject) {
                merge(into.getJSONObject(key), (JSONObject) value);
            } else {
                into.put(key, value);
            }
        }
    }

    private synchronized Object get(String group, String key) {
        JSONObject object = mSettings.optJSONObject(group);
        return object == null ? null : object.opt(key);
    }

    /** The PTZ speed, or null where the device has none. */
    public Integer getPTZSpeed() {
        Object speed = get("PTZ", "Speed");
        return speed instanceof Number ? ((Number) speed).intValue() : null;
    }

    public boolean isSupportDigitalZoom() {
        return Boolean.TRUE.equals(get("Zoom", "Support"));
    }

    /**
     * The digital zoom, or null before it was fetched.
     *
     * @param strict throw instead where the device does not support digital zoom
     */
    public Double getMagnificationCurrent(boolean strict) {
        if (strict && !isSupportDigitalZoom()) {
            throw new IllegalStateException("digital zoom not supported");
        }
        Object value = get("Zoom", "Current");
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    /** How many channels the device uploads to the cloud for (0: none). */
    public int getCloudChannelCount() {
        Object count = get("Cloud", "ChannelCount");
        return count instanceof Number ? ((Number) count).intValue() : 0;
    }

    /** Whether the device uploads the channel's recordings to the cloud. */
    public boolean isChannelCloudEnabled(int channel) {
        Object upload = get("Cloud", String.valueOf(channel));
        return upload instanceof JSONObject && ((JSONObject) upload).optBoolean("Enabled");
    }

    /** The record type the channel uploads (1: all day). */
    public int getChannelCloudType(int channel) {
        Object upload = get("Cloud", String.valueOf(channel));
        return upload instanceof JSONObject ? ((JSONObject) upload).optInt("Type") : 0;
    }

    /** The days with recordings that the last get session asked for (JSON), or null. */
    public String getRecordDateInfo() {
        return mRecordDateInfo;
    }
}
