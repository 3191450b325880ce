package com.bravora.commonutils.odm.round2;

/**
 * The live-view and playback part of the vendor's ODM configuration. This build lets the device
 * say whether it has PTZ and light control, forcing neither.
 */
public class JAPreviewPlayback {

    /**
     * Both start false, so the device's own report decides whether PTZ and light control are
     * offered.
     */
    private boolean forcePTZ;
    private boolean forceLightCtrl;

    /** Whether the PTZ pad is shown whatever the device reports. */
    public boolean isForcePTZ() {
        return forcePTZ;
    }

    /** Whether the light control is offered whatever the device reports. */
    public boolean isForceLightCtrl() {
        return forceLightCtrl;
    }
}
