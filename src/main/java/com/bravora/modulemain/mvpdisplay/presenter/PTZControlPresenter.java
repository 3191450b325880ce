/*
 * Sends pan, tilt, preset, zoom, focus, self-check and speed commands to the PTZ of one selected
 * camera. setArguments looks the uid up as a device first and then as a group, keeping its device
 * and camera 0, and selectChannel then swaps the camera. Every command and query goes through
 * ptz(), so each one does nothing, or answers false, while no camera or PTZ is known. onDetach
 * drops the camera, so commands stay ignored until selectChannel picks one again.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;

import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * PTZ of the shown channel: moves, presets, zoom and focus, over the camera's PTZ. The pages make
 * it by hand with the host's arguments; it needs no view.
 */
public class PTZControlPresenter implements PTZControlContact.Presenter {

    private DeviceWrapper mWrapper;
    private MonitorDevice mDevice;
    private MonitorCamera mCamera;

    @Override
    public void setArguments(Bundle arguments) {
        String uid = arguments.getString("uid_key");
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            // A uid that is neither a device nor a group leaves all three fields null.
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
        mDevice = mWrapper == null ? null : mWrapper.getDevice();
        mCamera = mDevice == null ? null : mDevice.getCamera(0);
    }

    @Override
    public void selectChannel(int channel) {
        if (mDevice != null) {
            // Before setArguments has found a device, the channel is ignored and the camera stays
            // null.
            mCamera = mDevice.getCamera(channel);
        }
    }

    @Override
    public void onDetach() {
        PTZ ptz = ptz();
        // A cruise is left running when the page detaches; any other motion is halted so the
        // camera does not keep turning without a page.
        if (ptz != null && !ptz.isCruising()) {
            ptz.stop();
        }
        // Leaving mDevice set lets a later selectChannel pick a camera again.
        mCamera = null;
    }

    private PTZ ptz() {
        // This is the single null guard that every command below relies on.
        return mCamera == null ? null : mCamera.getPTZ();
    }

    @Override
    public boolean isCruising() {
        PTZ ptz = ptz();
        return ptz != null && ptz.isCruising();
    }

    /** Swipes on the video turn a camera with PTZ; there is no gesture setting, so the caller's default holds. */
    @Override
    public boolean isPtzGestureEnable(boolean defaultValue) {
        return ptz() != null && defaultValue;
    }

    @Override
    public boolean isFocusZoomShow() {
        PTZ ptz = ptz();
        return ptz != null && ptz.isFocusZoomShow();
    }

    @Override
    public void moveUp() {
        PTZ ptz = ptz();
        if (ptz != null) {
            ptz.moveUp();
        }
    }

    @Override
    public void moveDown() {
        PTZ ptz = ptz();
        if (ptz != null) {
            ptz.moveDown();
        }
    }

    @Override
    public void moveLeft() {
        PTZ ptz = ptz();
        if (ptz != null) {
            ptz.moveLeft();
        }
    }

    @Override
    public void moveRight() {
        PTZ ptz = ptz();
        if (ptz != null) {
            ptz.moveRight();
        }
    }

    @Override
    public void stop() {
        PTZ ptz = ptz();
        if (ptz != null) {
            ptz.stop();
        }
    }

    @Override
    public void go(int preset) {
        PTZ ptz = ptz();
        if (ptz != null) {
            ptz.go(preset);
        }
    }

    @Override
    public void addPreset(int preset) {
        PTZ ptz = ptz();
        if (ptz != null) {
            ptz.addPreset(preset);
        }
    }

    @Override
    public void zoomIn() {
        PTZ ptz = ptz();
        if (ptz != null) {
            ptz.zoomIn();
        }
    }

    @Override
    public void zoomOut() {
        PTZ ptz = ptz();
        if (ptz != null) {
            ptz.zoomOut();
        }
    }

    @Override
    public void focusNear() {
        PTZ ptz = ptz();
        if (ptz != null) {
            ptz.focusNear();
        }
    }

    @Override
    public void focusFar() {
        PTZ ptz = ptz();
        if (ptz != null) {
            ptz.focusFar();
        }
    }

    /** A camera that reports a cruise mode can cruise. */
    @Override
    public boolean isSupportCruise() {
        return mCamera != null && mCamera.getOptions().getPTZCruiseMode(false) != null;
    }

    @Override
    public boolean isMultiChannelDevice() {
        // A group counts as multi-channel even when it holds one camera; a plain device needs more
        // than one channel.
        return mWrapper != null && (mWrapper.isGroup() || mWrapper.getChannelCount() > 1);
    }

    /** Only a camera that turns both ways checks itself. */
    @Override
    public boolean isSupportSelfCheck() {
        return mCamera != null && mCamera.getOptions().getPTZCapability() == 3;
    }

    @Override
    public void selfCheck() {
        PTZ ptz = ptz();
        if (ptz != null) {
            ptz.selfCheck();
        }
    }

    /** Steps the speed through its levels 1 to 3. */
    @Override
    public void speedLevelSetting() {
        PTZ ptz = ptz();
        if (ptz != null && ptz.isSupportSpeedControl()) {
            // The next speed is derived from the current one: 1 gives 2, 2 gives 3, 3 wraps to 1,
            // and 0 gives 1. The null argument means no result is awaited.
            ptz.setSpeed(ptz.getSpeed() % 3 + 1, null);
        }
    }
}
