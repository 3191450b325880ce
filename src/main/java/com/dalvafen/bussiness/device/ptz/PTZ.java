/*
 * Declares the pan, tilt, zoom and focus control of one camera: manual moves, auto and preset
 * cruises, speed, saved presets, picture reverse and a zoom value, with PTZStateCallback and
 * PTZPresetCallback for results that come later. JAPTZController turns these calls into camera SDK
 * PTZ commands.
 */
package com.dalvafen.bussiness.device.ptz;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;

import java.util.List;

/**
 * Pan, tilt and zoom of a camera: moves, cruise, speed, presets, reverse and zoom.
 */
public interface PTZ {

    void bindCamera(MonitorCamera camera);

    void setStateCallback(PTZStateCallback callback);

    void selfCheck();

    void moveLeft();

    void moveRight();

    void moveUp();

    void moveDown();

    void cruise();

    void cruiseByPosition();

    void stop();

    /**
     * In JAPTZController this is a local flag: it is set when a cruise command returned 0 and
     * cleared by resetCruise, without asking the device.
     */
    boolean isCruising();

    void resetCruise();

    void zoomIn();

    void zoomOut();

    void focusNear();

    void focusFar();

    boolean isSupportSpeedControl();

    void setupSpeed(int speed);

    int setSpeed(int speed, OptionSessionCallback callback);

    int getSpeed();

    PTZPreset addPreset(String name);

    /**
     * Unlike addPreset(String), this returns nothing; in JAPTZController it only sends the
     * preset-set command for the position given.
     */
    void addPreset(int position);

    void removePreset(int position);

    void loadPresets(PTZPresetCallback callback);

    List<PTZPreset> getPresets();

    boolean isPresetLoaded();

    PTZPreset getPreset(int position);

    int setPresetPosition(int position);

    int genNextNotExistPosition();

    void go(int position);

    void reverseVertical(boolean reverse);

    void reverseHorizontal(boolean reverse);

    boolean isVerticalReverse();

    boolean isHorizontalReverse();

    void ptzFocusZoomShow(boolean show);

    boolean isFocusZoomShow();

    void setZoomValue(float value);

    float getZoomValue();

    void updateZoomValue();

    void setPTZCruiseMode(String mode);

    String getPTZCruiseMode();

    void updateCruiseStatus(String status);
}
