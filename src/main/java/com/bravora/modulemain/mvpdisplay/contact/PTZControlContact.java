/*
 * Holds only the Presenter interface, which declares the calls a page makes into its PTZ
 * presenter: channel choice and detaching, yes-or-no queries on what the device supports, and
 * commands for moving, presets, zoom, focus, self-check and speed. No implementation, state or
 * call order is defined here.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

/**
 * PTZ contract: moves, presets, zoom and focus of the shown channel.
 */
public class PTZControlContact {

    public interface Presenter {

        void setArguments(Bundle arguments);

        void selectChannel(int channel);

        void onDetach();

        boolean isCruising();

        boolean isPtzGestureEnable(boolean fromUser);

        boolean isFocusZoomShow();

        void moveUp();

        void moveDown();

        void moveLeft();

        void moveRight();

        void stop();

        void go(int preset);

        void addPreset(int preset);

        void zoomIn();

        void zoomOut();

        void focusNear();

        void focusFar();

        boolean isSupportCruise();

        boolean isMultiChannelDevice();

        boolean isSupportSelfCheck();

        void selfCheck();

        void speedLevelSetting();
    }
}
