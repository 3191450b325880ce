package com.dalvafen.bussiness.listener;

/**
 * Progress of a local recording.
 */
public interface RecordCallback {

    void onRecordStart();

    /** milliseconds recorded so far on the channel. */
    void onRecording(int milliseconds, int channel);

    void onRecordStop(String uri, boolean success);
}
