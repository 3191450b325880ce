package com.dalvafen.bussiness.device.option.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The settings object of an options holder: the JSON groups got from the device (or put back from a
 * cache), merged as further gets and sets bring more, and read by group and key.
 */
public abstract class CommonOption {

    /**
     * Changed only under the object lock. It is handed out as a copy, except by optGroup.
     */
    private JSONObject mGettingOptionObj;

    /** The settings got so far (a copy), or null before any were got or set. */
    public synchronized JSONObject getGettingOptionObj() {
        if (mGettingOptionObj == null) {
            return null;
        }
        try {
            // Copied through text, so a caller changing the result does not touch the held
            // settings.
            return new JSONObject(mGettingOptionObj.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /** Puts settings in place of those got so far, as from a cache; null clears them. */
    public synchronized void setGettingOptionObj(JSONObject obj) {
        if (obj == null) {
            mGettingOptionObj = null;
            return;
        }
        try {
            // Copied too, so later changes to obj do not show here. Text that cannot be parsed
            // back clears the settings.
            mGettingOptionObj = new JSONObject(obj.toString());
        } catch (JSONException e) {
            mGettingOptionObj = null;
        }
    }

    /** Merges settings into those got so far, group by group. */
    protected synchronized void mergeGettingOption(JSONObject from) throws JSONException {
        if (mGettingOptionObj == null) {
            mGettingOptionObj = new JSONObject();
        }
        merge(mGettingOptionObj, from);
    }

    /** Merges one JSON object into another: nested objects key by key, any other value replaced. */
    public static void merge(JSONObject into, JSONObject from) throws JSONException {
        // Works recursively. {"A":{"x":1}} merged with {"A":{"y":2}} gives {"A":{"x":1,"y":2}}.
        // Arrays are replaced whole, not merged.
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = from.get(key);
            if (value instanceof JSONObject && into.opt(key) instanceof JSONObject) {
                merge(into.getJSONObject(key), (JSONObject) value);
            } else if (value instanceof JSONObject) {
                // A fresh copy goes in, so the target shares no object with from.
                into.put(key, new JSONObject(value.toString()));
            } else {
                into.put(key, value);
            }
        }
    }

    /** A value of a group, or null where the group or the key is missing (or JSON null). */
    protected synchronized Object opt(String group, String key) {
        JSONObject object = mGettingOptionObj == null ? null : mGettingOptionObj.optJSONObject(group);
        Object value = object == null ? null : object.opt(key);
        // JSON null reads the same as a missing key.
        return value == JSONObject.NULL ? null : value;
    }

    /** A whole group (the kept object itself: read it, do not change it), or null. */
    protected synchronized Object optGroup(String group) {
        Object value = mGettingOptionObj == null ? null : mGettingOptionObj.opt(group);
        return value == JSONObject.NULL ? null : value;
    }

    protected String optString(String group, String key) {
        Object value = opt(group, key);
        return value == null ? null : String.valueOf(value);
    }

    protected Boolean optBoolean(String group, String key) {
        Object value = opt(group, key);
        // Only a real boolean counts. The string "true" reads as null.
        return value instanceof Boolean ? (Boolean) value : null;
    }

    protected Integer optInteger(String group, String key) {
        Object value = opt(group, key);
        // Any number is truncated to int, so 2.7 reads as 2. The string "2" reads as null.
        return value instanceof Number ? ((Number) value).intValue() : null;
    }
}
