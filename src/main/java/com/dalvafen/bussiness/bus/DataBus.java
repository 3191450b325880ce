package com.dalvafen.bussiness.bus;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.database.PresetInfo;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Requests to the app's local database by code: 25 saves a PTZ preset (key, position, value,
 * name, zoom), 26 loads the presets of a key (JSON list of PresetInfo); 29 saves the cache record
 * of a cloud video (CloudVideoInfo, by its media cache path), 30 reads the record of a path (rc 1
 * with its JSON, or rc 0 where none is kept), 31 deletes the record of a path.
 */
public class DataBus {

    public static final int CODE_SAVE_PRESET = 25;
    public static final int CODE_LOAD_PRESETS = 26;
    public static final int CODE_SAVE_CLOUD_VIDEO = 29;
    public static final int CODE_LOAD_CLOUD_VIDEO = 30;
    public static final int CODE_DELETE_CLOUD_VIDEO = 31;

    private static final String PRESETS = "preset_info";
    private static final String CLOUD_VIDEOS = "cloud_video_info";
    private static final String CLOUD_VIDEO_NEXT_ID = "next_id";

    private static SharedPreferences presets() {
        return ApplicationHelper.getInstance().getContext().getSharedPreferences(PRESETS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences cloudVideos() {
        return ApplicationHelper.getInstance().getContext().getSharedPreferences(CLOUD_VIDEOS, Context.MODE_PRIVATE);
    }

    private static List<PresetInfo> load(String key) {
        // A key with nothing stored reads as an empty list; a stored "null" parses to null and is
        // replaced by a new list.
        List<PresetInfo> list = JAGson.getInstance().fromJson(presets().getString(key, "[]"),
                new TypeToken<List<PresetInfo>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** A request whose answer goes to the callback. */
    public static void requestForResult(int code, BusCallback callback, String key) {
        if (code == CODE_LOAD_PRESETS) {
            callback.onDataAvailable(0, JAGson.getInstance().toJson(load(key)), null);
        } else if (code == CODE_LOAD_CLOUD_VIDEO) {
            String json;
            // Same lock as request, so a read never falls between the steps of a save.
            synchronized (DataBus.class) {
                // A null path reads as no record, rc 0.
                json = key == null ? null : cloudVideos().getString(key, null);
            }
            callback.onDataAvailable(json == null ? 0 : 1, json, null);
        } else {
            // Unknown codes answer rc -1 with the error and no params.
            callback.onDataAvailable(-1, null, new IOException("unknown code " + code));
        }
    }

    /** A request without an answer. */
    public static synchronized void request(int code, Object... args) {
        if (code == CODE_SAVE_CLOUD_VIDEO) {
            // args[0] must be a CloudVideoInfo or null; null, or one without a media cache path,
            // is ignored.
            saveCloudVideo((CloudVideoInfo) args[0]);
            return;
        }
        if (code == CODE_DELETE_CLOUD_VIDEO) {
            // args[0] is the media cache path; null deletes nothing.
            if (args[0] != null) {
                cloudVideos().edit().remove((String) args[0]).apply();
            }
            return;
        }
        if (code != CODE_SAVE_PRESET) {
            return;
        }
        // args must be String, Integer, Integer, String, Double in that order, or a cast throws
        // ClassCastException.
        String key = (String) args[0];
        PresetInfo info = new PresetInfo();
        info.setDevicePresetKey(key);
        info.setPresetPosition((Integer) args[1]);
        info.setPresetValue((Integer) args[2]);
        info.setPresetName((String) args[3]);
        info.setPresetMagnification((Double) args[4]);
        // A preset at the same position is replaced: saving position 3 twice keeps only the newer
        // one, now last in the list.
        List<PresetInfo> list = load(key);
        for (Iterator<PresetInfo> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getPresetPosition() == info.getPresetPosition()) {
                it.remove();
            }
        }
        list.add(info);
        presets().edit().putString(key, JAGson.getInstance().toJson(list)).apply();
    }

    /** Keeps the record in place of the one of its path; a new record gets the next id. */
    private static void saveCloudVideo(CloudVideoInfo info) {
        if (info == null || info.getMediaCachePath() == null) {
            return;
        }
        SharedPreferences prefs = cloudVideos();
        // A record saved again without an id takes the id its path already had, so its id never
        // changes.
        if (info.get_id() == null) {
            String old = prefs.getString(info.getMediaCachePath(), null);
            CloudVideoInfo kept = old == null ? null : JAGson.getInstance().fromJson(old, CloudVideoInfo.class);
            if (kept != null && kept.get_id() != null) {
                info.set_id(kept.get_id());
            } else {
                // The counter starts at 1: the first new record gets 1 and the counter moves to 2.
                long id = prefs.getLong(CLOUD_VIDEO_NEXT_ID, 1);
                info.set_id(id);
                // apply updates the in-memory preferences at once, so the next save under the lock
                // reads the advanced counter.
                prefs.edit().putLong(CLOUD_VIDEO_NEXT_ID, id + 1).apply();
            }
        }
        prefs.edit().putString(info.getMediaCachePath(), JAGson.getInstance().toJson(info)).apply();
    }
}
