package com.dalvafen.bussiness.player;

import com.dalvafen.bussiness.device.talk.TalkingCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.bussiness.player.listener.OnRenderedFirstFrameListener;

/**
 * A player of a device's streams: live streams per channel, or one recording at a time. Results
 * come back through the listeners; properties are read and set through getProperty().
 */
public interface DevicePlayer extends Player {

    PlayerProperty getProperty();

    /** Opens the live stream of a channel; streamType 0 main (HD), 1 sub (SD). */
    boolean openStream(int channel, int streamType);

    void closeStream(int channel);

    boolean start();

    boolean stop();

    boolean pause();

    boolean resume();

    boolean isPaused();

    boolean isPlaying(int channel);

    void setReplayMode(int mode);

    int getCurrentReplayMode();

    int getAllStreamSpeed();

    void enableAudio(boolean enable);

    boolean isAudioEnabled();

    /** Opens talk to the channel: twoWay for a call, else push-to-talk. False when refused. */
    boolean openTalk(int channel, boolean twoWay);

    /** The phone's voice goes to the device while speaking. */
    void speak(boolean speaking);

    void closeTalk();

    /** Hears the voice level while speaking. */
    void setTalkingCallback(TalkingCallback callback);

    /** The callback set last, or null. */
    TalkingCallback getTalkingCallback();

    /** The file's code and channel come back through the capture callbacks. */
    void capture(String fileName, int code, int channel);

    void startRecording(String fileName, int channel, boolean containAudio);

    boolean stopRecording(int channel, boolean isEnd);

    boolean isRecording(int channel);

    void addCaptureCallback(CaptureCallback callback);

    void setRecordCallback(RecordCallback callback);

    void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener);

    void setOnPlayErrorListener(OnPlayErrorListener listener);

    void setFrameResultListener(FrameResultListener listener);
}
