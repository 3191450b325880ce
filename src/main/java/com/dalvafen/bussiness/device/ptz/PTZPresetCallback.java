/*
 * Receives the answer of PTZ.loadPresets: whether the camera has any presets.
 */
package com.dalvafen.bussiness.device.ptz;

public interface PTZPresetCallback {

    void onPresetAvailable(boolean hasPresets);
}
