package com.dalvafen.bussiness.device.ptz.base;

import com.dalvafen.bussiness.device.ptz.PTZPreset;

/**
 * A preset of a CommonPTZController: its position, the value the device takes for it, its name
 * and the zoom it was saved at.
 */
public class BasePTZPreset implements PTZPreset {

    private final CommonPTZController mController;
    int mPosition;
    int mValue;
    String mName;
    double mMagnification;

    BasePTZPreset(CommonPTZController controller) {
        mController = controller;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public String getName() {
        return mName;
    }
}
