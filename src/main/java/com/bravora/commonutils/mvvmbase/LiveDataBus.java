package com.bravora.commonutils.mvvmbase;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide channels of LiveData by name: one screen posts on a key, others observe it. A key's
 * channel is made on first use and lives until {@link #remove(String)}.
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    /**
     * This is a plain HashMap, so every access goes through the synchronized methods below.
     */
    private final Map<String, MutableLiveData<Object>> mBus = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus getInstance() {
        return INSTANCE;
    }

    /**
     * The channel for key. The type only casts: every user of a key has to agree on it.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> data = mBus.get(key);
        // The first caller makes the channel. Later callers get the same instance, so posts reach
        // observers already attached.
        if (data == null) {
            data = new MutableLiveData<>();
            mBus.put(key, data);
        }
        // The cast is unchecked. A mismatched type only fails, with a ClassCastException, where a
        // value is read as the wrong type.
        return (MutableLiveData<T>) data;
    }

    /**
     * This delegates to the synchronized overload, so it shares the same lock.
     */
    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }

    /** Drops the channel; observers of it hear nothing more, a later with(key) makes a new one. */
    public synchronized void remove(String key) {
        // Observers stay attached to the removed LiveData and are not told of its removal.
        mBus.remove(key);
    }
}
