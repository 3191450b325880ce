package com.dalvafen.bussiness.player.listener;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * The first frame of a channel's stream was shown.
 */
public interface OnRenderedFirstFrameListener {

    void onRenderedFirstFrame(MonitorDevice device, int channel);
}
