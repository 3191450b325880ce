/*
 * Drives a camera's PTZ through JAConnectorV2.ptzCtrl, always addressed to mCamera's connect key
 * and channel. Directional, zoom and focus moves, stop and go-to-preset each call onCruiseStop.
 * Moves and cruises carry getSpeed() as the parameter, and preset commands carry the position. The
 * cruise state is a local flag set from the SDK's return code.
 */
package com.dalvafen.bussiness.device.ptz.base;

import com.app.jagles.connect.JAConnectorV2;

/**
 * The PTZ of a camera reached through the camera SDK: each move is a PTZ command at the current
 * speed; a move or stop ends a cruise.
 */
public class JAPTZController extends CommonPTZController {

    private int send(int action, int param) {
        return JAConnectorV2.getInstance().ptzCtrl(mCamera.getConnectKey(), mCamera.getChannel(), action, param);
    }

    private void move(int action) {
        onCruiseStop();
        send(action, getSpeed());
    }

    @Override
    public void selfCheck() {
        send(JAConnectorV2.PTZ_SELF_CHECK, 0);
    }

    @Override
    public void moveLeft() {
        move(JAConnectorV2.PTZ_LEFT);
    }

    @Override
    public void moveRight() {
        move(JAConnectorV2.PTZ_RIGHT);
    }

    @Override
    public void moveUp() {
        move(JAConnectorV2.PTZ_UP);
    }

    @Override
    public void moveDown() {
        move(JAConnectorV2.PTZ_DOWN);
    }

    @Override
    public void cruise() {
        // Cruising is marked only when ptzCtrl returns 0; any other code sets the flag false, even
        // if a cruise was running before.
        mIsCruising = send(JAConnectorV2.PTZ_AUTO, getSpeed()) == 0;
    }

    /** Cruises through the presets. */
    @Override
    public void cruiseByPosition() {
        mIsCruising = send(JAConnectorV2.PTZ_CRUISE_PRESETS, getSpeed()) == 0;
    }

    @Override
    public void stop() {
        // Stop is sent with parameter 0, and onCruiseStop follows the command here, whereas move
        // and go call it before sending theirs.
        send(JAConnectorV2.PTZ_STOP, 0);
        onCruiseStop();
    }

    @Override
    public boolean isCruising() {
        return mIsCruising;
    }

    @Override
    public void resetCruise() {
        mIsCruising = false;
    }

    @Override
    public void zoomIn() {
        move(JAConnectorV2.PTZ_ZOOM_IN);
    }

    @Override
    public void zoomOut() {
        move(JAConnectorV2.PTZ_ZOOM_OUT);
    }

    @Override
    public void focusNear() {
        move(JAConnectorV2.PTZ_FOCUS_NEAR);
    }

    @Override
    public void focusFar() {
        move(JAConnectorV2.PTZ_FOCUS_FAR);
    }

    /** Sets the preset at this position on the device. */
    @Override
    public void addPreset(int position) {
        send(JAConnectorV2.PTZ_PRESET_SET, position);
    }

    @Override
    public void removePreset(int position) {
        // The clear command is sent in any case; the local preset list is changed only when it
        // exists.
        send(JAConnectorV2.PTZ_PRESET_CLEAR, position);
        if (mPresets != null) {
            mPresets.remove(position);
        }
    }

    @Override
    public void go(int position) {
        onCruiseStop();
        send(JAConnectorV2.PTZ_PRESET_GO, position);
    }
}
