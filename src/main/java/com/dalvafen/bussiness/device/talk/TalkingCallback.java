package com.dalvafen.bussiness.device.talk;

/**
 * Receives the voice level while the phone talks to a device.
 */
public interface TalkingCallback {

    /** Tells callbacks apart, so one registered twice is kept once. */
    String returnCallBackId();

    /** devType: the talking device's type; volPercent: level 0..1 of this sample; volMin: the floor. */
    void show(int devType, float volPercent, float volMin);
}
