package com.dalvafen.bussiness.player.listener;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * A stream of a channel could not be played; error is a negative code.
 */
public interface OnPlayErrorListener {

    void onPlayError(MonitorDevice device, int error, int channel);
}
