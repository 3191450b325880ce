package com.dalvafen.bussiness.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a player's properties, and collects changes that commit() hands to it at once. A value
 * kept per channel is an array, and get(key, channel) reads its element.
 */
public class PlayerProperty {

    /** Receives committed changes. */
    public interface Owner {

        void onPropertyChanged(Map<String, Object> propertyValue);
    }

    private final Map<String, Object> mValues;
    private final Owner mOwner;
    private final Map<String, Object> mChanges = new HashMap<>();

    public PlayerProperty(Map<String, Object> values, Owner owner) {
        // The values map is kept as passed, not copied, so get() sees later changes the owner
        // makes to it.
        mValues = values;
        mOwner = owner;
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    public Object get(String key, int channel) {
        Object value = mValues.get(key);
        if (value instanceof boolean[]) {
            // channel must lie within the array, or this throws ArrayIndexOutOfBoundsException. A
            // value of any other type is returned as is for every channel.
            return ((boolean[]) value)[channel];
        }
        if (value instanceof int[]) {
            return ((int[]) value)[channel];
        }
        return value;
    }

    public PlayerProperty put(String key, Object value) {
        // A second put of the same key before commit replaces the first.
        mChanges.put(key, value);
        return this;
    }

    public void commit() {
        // The changes are copied before clearing, so the owner receives a fixed map. Puts made
        // during its callback start the next batch. A commit with no puts hands over an empty map.
        Map<String, Object> changes = new HashMap<>(mChanges);
        mChanges.clear();
        mOwner.onPropertyChanged(changes);
    }
}
