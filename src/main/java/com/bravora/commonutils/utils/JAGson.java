/*
 * Hands every caller the same Gson, built once when the class loads.
 */
package com.bravora.commonutils.utils;

import com.google.gson.Gson;

/**
 * The app's shared Gson.
 */
public class JAGson {

    private static final Gson sGson = new Gson();

    public static Gson getInstance() {
        return sGson;
    }
}
