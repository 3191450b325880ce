package com.dalvafen.bussiness.bus;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.http.pojo.device.database.PresetInfo;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Requests to the app's local database by code: 25 saves a PTZ preset (key, position, value,
 * name, zoom), 26 loads the presets of a key (JSON list of PresetInfo).
 */
public class DataBus {

    public static final int CODE_SAVE_PRESET = 25;
    public static final int CODE_LOAD_PRESETS = 26;

    private static final String PRESETS = "preset_info";

    private static SharedPreferences presets() {
        return ApplicationHelper.getInstance().getContext().getSharedPreferences(PRESETS, Context.MODE_PRIVATE);
    }

    private static List<PresetInfo> load(String key) {
        List<PresetInfo> list = JAGson.getInstance().fromJson(presets().getString(key, "[]"),
                new TypeToken<List<PresetInfo>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** A request whose answer goes to the callback. */
    public static void requestForResult(int code, BusCallback callback, String key) {
        if (code == CODE_LOAD_PRESETS) {
            callback.onDataAvailable(0, JAGson.getInstance().toJson(load(key)), null);
        } else {
            callback.onDataAvailable(-1, null, new IOException("unknown code " + code));
        }
    }

    /** A request without an answer. */
    public static synchronized void request(int code, Object... args) {
        if (code != CODE_SAVE_PRESET) {
            return;
        }
        String key = (String) args[0];
        PresetInfo info = new PresetInfo();
        info.setDevicePresetKey(key);
        info.setPresetPosition((Integer) args[1]);
        info.setPresetValue((Integer) args[2]);
        info.setPresetName((String) args[3]);
        info.setPresetMagnification((Double) args[4]);
        List<PresetInfo> list = load(key);
        for (Iterator<PresetInfo> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getPresetPosition() == info.getPresetPosition()) {
                it.remove();
            }
        }
        list.add(info);
        presets().edit().putString(key, JAGson.getInstance().toJson(list)).apply();
    }
}
