package com.dalvafen.bussiness.player.listener;

/**
 * Play progress of a file in seconds: how far it has played and how long it is.
 */
public interface OnPlayProgressListener {

    void onProgress(int time, int duration);
}
