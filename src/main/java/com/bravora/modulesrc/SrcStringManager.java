package com.bravora.modulesrc;

/**
 * The ids of the app's shared strings.
 */
public class SrcStringManager {

    public static final int SRC_do_not_tip_always = R.string.do_not_tip_always;
    public static final int SRC_cloud_storage_been_given = R.string.cloud_storage_been_given;
}
