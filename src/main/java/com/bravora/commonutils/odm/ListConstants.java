package com.bravora.commonutils.odm;

/**
 * Switches of the vendor's ODM configuration for how devices of the list are treated. This build
 * keeps gateways and recorders as they are and gives their channels no white-light control.
 */
public class ListConstants {

    /** A gateway is shown and driven as a recorder. */
    public static final boolean ODM_GW_USE_AS_NVR = false;

    /** A recorder is shown and driven as a gateway. */
    public static final boolean ODM_NVR_USE_AS_GW = false;

    /** The channels of a gateway offer the light control. */
    public static final boolean ODM_GW_CHANNEL_SUPPORT_LIGHT = false;

    /** The channels of a touch-screen recorder offer the light control. */
    public static final boolean ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT = false;
}
