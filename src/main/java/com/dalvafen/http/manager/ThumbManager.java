package com.dalvafen.http.manager;

import com.dalvafen.http.pojo.device.ThumbInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The newest thumbnail file of each channel, by media key and channel, for this run of the app.
 */
public class ThumbManager {

    private static final ThumbManager sInstance = new ThumbManager();

    /**
     * Keyed by key, "_" and channel, for example "abc_2". Kept in memory only.
     */
    private final Map<String, ThumbInfo> mThumbs = new HashMap<>();

    public static ThumbManager getInstance() {
        return sInstance;
    }

    /** @return the channel's thumbnail, or null where none was stored */
    public synchronized ThumbInfo getThumb(String key, int channel) {
        return mThumbs.get(key + "_" + channel);
    }

    /** Stores a thumbnail as described (key, channel, file, time and, for a panorama, the picture's size). */
    public synchronized void putThumb(ThumbInfo info) {
        // A thumbnail without a key is dropped, since it could never be looked up.
        if (info == null || info.getKey() == null) {
            return;
        }
        // Replaces any earlier thumbnail of the same channel.
        mThumbs.put(info.getKey() + "_" + info.getChannel(), info);
    }

    /** Stores the channel's thumbnail file, stamped now. */
    public synchronized void putThumb(String key, int channel, String path) {
        mThumbs.put(key + "_" + channel, new ThumbInfo(key, channel, path, System.currentTimeMillis()));
    }
}
