package com.dalvafen.bussiness.device.ptz;

/**
 * A saved PTZ position.
 */
public interface PTZPreset {

    /**
     * The slot number that go and removePreset take.
     */
    int getPosition();

    String getName();
}
