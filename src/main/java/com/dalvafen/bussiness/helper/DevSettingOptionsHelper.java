package com.dalvafen.bussiness.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.bussiness.device.option.base.CommonOption;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local cache of the device settings screens: each device's settings as last fully fetched
 * (JSON, kept on disk by connect key, so a later visit shows them at once), and whether the full
 * fetch was done in this run of the app.
 */
public class DevSettingOptionsHelper {

    private static final String PREFS = "dev_setting_options";

    private static volatile DevSettingOptionsHelper sInstance;

    /**
     * Memory only, so it is empty after a restart while the disk cache stays.
     */
    private final Set<String> mInitBasic = ConcurrentHashMap.newKeySet();
    /** Memory copy of the cache, for when no context is there. */
    private final Map<String, String> mMemory = new ConcurrentHashMap<>();

    public static DevSettingOptionsHelper getInstance() {
        // Double-checked locking. sInstance must stay volatile so no thread sees a half-built
        // instance.
        if (sInstance == null) {
            synchronized (DevSettingOptionsHelper.class) {
                if (sInstance == null) {
                    sInstance = new DevSettingOptionsHelper();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        ApplicationHelper helper = ApplicationHelper.getInstance();
        Context context = helper == null ? null : helper.getContext();
        // With no helper or no context there is no disk. Reads and writes then fall back to
        // mMemory.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String read(String key) {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(key, null);
        // Disk wins. Memory is read only when disk has no entry or no context is there.
        return json != null ? json : mMemory.get(key);
    }

    private void write(String key, String json) {
        // Memory is written first and always, so the value can be read even without disk. apply()
        // writes to disk asynchronously.
        mMemory.put(key, json);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, json).apply();
        }
    }

    /** Whether settings of the device are cached. */
    public boolean hasDbCache(String key) {
        return key != null && read(key) != null;
    }

    /** Whether the full fetch of the device's settings was done in this run. */
    public boolean isInitBasic(String key) {
        return key != null && mInitBasic.contains(key);
    }

    public void setInitBasic(String key) {
        if (key != null) {
            mInitBasic.add(key);
        }
    }

    /** The cached settings, or null. */
    public JSONObject getCache(String key) {
        String json = key == null ? null : read(key);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Replaces the cached settings; null does nothing. */
    public synchronized void saveCache(String key, JSONObject settings) {
        if (key != null && settings != null) {
            write(key, settings.toString());
        }
    }

    /** Merges newer settings into the cache (what was not fetched again stays); null does nothing. */
    public synchronized void sync(String key, JSONObject settings) {
        if (key == null || settings == null) {
            return;
        }
        // Read and merged under the lock, so two syncs cannot each read the old cache and lose the
        // other's groups.
        JSONObject cache = getCache(key);
        if (cache == null) {
            saveCache(key, settings);
            return;
        }
        try {
            // A cache of {"Alarm":{"PushEnabled":true}} synced with
            // {"Alarm":{"MotionEnabled":false}} keeps both keys.
            CommonOption.merge(cache, settings);
            write(key, cache.toString());
        } catch (JSONException e) {
            // A cache that cannot take the settings is kept as it was.
        }
    }

    /** Forgets the device's cache, as when it was removed. */
    public synchronized void remove(String key) {
        // Clears all three: the in-run flag, the memory copy and the disk entry.
        mInitBasic.remove(key);
        mMemory.remove(key);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
