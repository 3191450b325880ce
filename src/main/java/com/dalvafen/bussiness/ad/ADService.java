package com.dalvafen.bussiness.ad;

import android.content.Context;

/**
 * Where the modules without ad code get their ads: the app hands in its ad manager at start.
 */
public class ADService {

    private static IADManagerAdapter sAdapter;

    /**
     * Set once at start; until then, and after a null, every obtain gives null.
     */
    public static void setAdapter(IADManagerAdapter adapter) {
        sAdapter = adapter;
    }

    /** The cloud reward ad, or null where there is none. */
    public static IAD obtainReward(Context context) {
        return sAdapter == null ? null : sAdapter.obtainCloudReward(context);
    }
}
