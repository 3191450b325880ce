package com.dalvafen.bussiness.device.ptz.base;

import com.dalvafen.bussiness.device.ptz.PTZPreset;

/**
 * A preset of a CommonPTZController: its position, the value the device takes for it, its name
 * and the zoom it was saved at.
 */
public class BasePTZPreset implements PTZPreset {

    /**
     * Package-private so the controller in this package can fill them. The constructor keeps
     * nothing of its controller argument.
     */
    int mPosition;
    int mValue;
    String mName;
    double mMagnification;

    /** Made by its controller, which fills the fields. */
    BasePTZPreset(CommonPTZController controller) {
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
