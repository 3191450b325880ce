package com.bradelor.moduleperson.activity.supportcenter;

import android.content.Context;
import android.content.Intent;

import com.bradelor.moduleperson.base.BaseActivity;

/**
 * The support centre; device settings open its online service for one device. No screen of its
 * own in this build.
 */
public class SupportCenterActivity extends BaseActivity {

    /**
     * These strings are the only link between this builder and whatever reads the extras. Rename
     * one and the reader stops finding its value.
     */
    public static final String EXTRA_ESEE_ID = "eseeid";
    public static final String EXTRA_CONNECT_FROM = "connect_from";
    public static final String EXTRA_ONLINE_SERVICE = "online_service";

    /**
     * A null eseeId or connectFrom is still put, as an extra with a null value.
     */
    public static Intent intentOnlineService(Context context, String eseeId, String connectFrom, boolean onlineService) {
        return new Intent(context, SupportCenterActivity.class)
                .putExtra(EXTRA_ESEE_ID, eseeId)
                .putExtra(EXTRA_CONNECT_FROM, connectFrom)
                .putExtra(EXTRA_ONLINE_SERVICE, onlineService);
    }
}
