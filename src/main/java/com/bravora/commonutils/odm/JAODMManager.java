package com.bravora.commonutils.odm;

import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.odm.round2.JAPreviewPlayback;

/**
 * The vendor's ODM configuration of this app. This build's lists no ad platforms, so ads come
 * only from the server's placement settings.
 */
public class JAODMManager {

    /**
     * Every module reads the configuration through this one instance, which is made when the class
     * loads.
     */
    public static JAODMManager mJAODMManager = new JAODMManager();

    /**
     * Each part is made with its fields at their defaults, so lists are null and switches false
     * unless filled.
     */
    private final JAGeneral mJaGeneral = new JAGeneral();
    private final JAMe mJaMe = new JAMe();
    private final JAPreviewPlayback mJaPreviewPlayback = new JAPreviewPlayback();

    public JAGeneral getJaGeneral() {
        return mJaGeneral;
    }

    public JAMe getJaMe() {
        return mJaMe;
    }

    public JAPreviewPlayback getJaPreviewPlayback() {
        return mJaPreviewPlayback;
    }
}
