package com.dalvafen.bussiness.listener;

/**
 * Result of a capture request: the channel it was taken on and the request's code.
 */
public interface CaptureCallback {

    /**
     * success is false when no image was written. code is the one passed to the capture call, so a
     * result can be matched to its request.
     */
    void onCapture(boolean success, int channel, int code);
}
