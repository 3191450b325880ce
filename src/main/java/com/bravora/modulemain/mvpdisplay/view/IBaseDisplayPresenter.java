package com.bravora.modulemain.mvpdisplay.view;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;

/**
 * What every display presenter offers its fragment: the device and channel, sound, capture,
 * recording, cruise and the video's aspect.
 */
public interface IBaseDisplayPresenter<V extends IPlayView> extends IBasePresenter<V> {

    /** uid_key (device or group) and from. */
    void setArguments(Bundle arguments);

    /**
     * Implementations count the channel across the whole device or group named by uid_key, from 0.
     */
    void selectChannel(int channel);

    boolean isEnabled();

    void setEnabled(boolean enabled, boolean followSwitch);

    void enableSound(boolean enable, boolean toastOnly, boolean... isTrigger);

    void setOldSoundStare(boolean oldAudioState);

    void captureThumb(int channel);

    void capture();

    void startRecord();

    void stopRecord(boolean success);

    boolean isRecording(int channel);

    void stopAllRecord();

    boolean checkRecording(String tip);

    boolean startCruise();

    void stopCruise();

    int getCurrentChannel();

    boolean isOnToday(long time);

    void switchFullScreen();

    boolean isVideoFullScreen();

    void screenOrientationChange(int orientation);
}
