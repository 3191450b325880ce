package com.bravora.modulemain.helper.log;

import android.content.Context;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Statistics of cloud playback on one surface: the device and channel watched, the day played,
 * the data received while the cloud page is shown, how long recordings played, and how often the
 * user went fast, back to normal speed, or hit a recording that would not play.
 */
public interface CloudRecordCollector extends IStsLogCollector {

    /**
     * A record without a device is not sent.
     */
    void setDeviceId(String deviceId);

    void setChannel(int channel);

    int getChannel();

    /** The day played, as the time (milliseconds) searched. */
    void setRecordDate(long time);

    /** Starts counting the data the app receives. */
    void startRecordDataTraffic(Context context);

    /** Adds what was received since the start. */
    void stopRecordDataTraffic(Context context);

    /** A recording starts or resumes playing. */
    void startPlayback();

    /** The recording stopped or paused: the time it played is kept until addPlaybackDur. */
    void stopPlayback();

    /** Adds the time between the last startPlayback and stopPlayback to the playback time. */
    void addPlaybackDur();

    /**
     * One more switch to fast playback.
     */
    void addSpeedPlayNums();

    /**
     * One more return to normal speed.
     */
    void addResumeNormalPlayNums();

    /**
     * One more recording that would not play.
     */
    void addInvalidRecordNums();
}
