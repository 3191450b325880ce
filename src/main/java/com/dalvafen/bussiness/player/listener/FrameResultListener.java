package com.dalvafen.bussiness.player.listener;

/**
 * The time of each second a recording plays: its time in ms, the end second and the channel.
 */
public interface FrameResultListener {

    /**
     * currentTime is in ms but endSecond is in seconds; scale before comparing.
     */
    void onFrame(long currentTime, int endSecond, int channel);
}
