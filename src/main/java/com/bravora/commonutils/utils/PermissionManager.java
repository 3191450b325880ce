package com.bravora.commonutils.utils;

import android.Manifest;

/**
 * The groups of runtime permissions the app asks for together.
 */
public class PermissionManager {

    /** The microphone, for talking to a device. */
    public static final String[] PERMISSION_RECORD = {Manifest.permission.RECORD_AUDIO};

    /** Shared storage, for saving snapshots and recordings. */
    public static final String[] PERMISSION_SD_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
}
