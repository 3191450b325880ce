/*
 * Holds the names of the app's custom permissions, each prefixed with the application id so they
 * stay unique on the device.
 */
package com.dalvafen.eseecloud30;

public final class Manifest {
  public static final class permission {
    public static final String HANDLE_PUSH = "com.hx.smartview.permission.HANDLE_PUSH";

    public static final String KW_SDK_BROADCAST = "com.hx.smartview.permission.KW_SDK_BROADCAST";

    public static final String TT_PANGOLIN = "com.hx.smartview.openadsdk.permission.TT_PANGOLIN";
  }
}
