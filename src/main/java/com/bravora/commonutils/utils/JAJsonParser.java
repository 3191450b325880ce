package com.bravora.commonutils.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * The app's shared JSON tree parser (Gson).
 */
public class JAJsonParser {

    /**
     * The instance holds no state, so any thread may use it, and each call parses its text afresh.
     */
    private static final JAJsonParser sInstance = new JAJsonParser();

    public static JAJsonParser getInstance() {
        return sInstance;
    }

    /**
     * The JSON tree of the text.
     *
     * @throws com.google.gson.JsonSyntaxException when the text is not JSON
     */
    public JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }
}
