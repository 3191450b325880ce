package com.bravora.commonutils.odm;

import com.bravora.commonutils.odm.round2.JAGeneral;

/**
 * The vendor's ODM configuration of this app. This build's lists no ad platforms, so ads come
 * only from the server's placement settings.
 */
public class JAODMManager {

    public static JAODMManager mJAODMManager = new JAODMManager();

    private final JAGeneral mJaGeneral = new JAGeneral();

    public JAGeneral getJaGeneral() {
        return mJaGeneral;
    }
}
