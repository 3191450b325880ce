/*
 * Is told, with the camera channel, when a PTZ cruise stops.
 */
package com.dalvafen.bussiness.device.ptz;

public interface PTZStateCallback {

    void onCruiseStop(int channel);
}
