package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.app.jagles.player.JAPlayer;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.x350.view.X35DevSettingNvrActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.talk.TalkingCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.Calendar;

/**
 * Live view of a device or group on the host's surface: opens the streams of the channels shown,
 * switches their definition, and runs talk, call and the siren of the selected channel. Capture
 * and recording go through the base presenter.
 */
public class LiveControlPresenter extends BaseDisplayPresenter<LiveControlContact.IView>
        implements LiveControlContact.Presenter, OnPlayErrorListener {

    private static final String ROUTE_ALBUM = "com.bradelor.moduleperson.activity.resource.nativeResourcesActivity";
    private static final String ROUTE_ALARM_MESSAGE = "com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity";
    private static final String ROUTE_SHARE = "com.bravora.modulemain.activity.share.DeviceShareActivity";
    private static final String PREFS = "live_view";
    private static final String KEY_ALARM_TIPS_OFF = "alarm_tips_off";

    /** How long the siren sounds before it stops by itself. */
    static final long ALARM_MILLIS = 15000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAlarmEnd = this::cancelAlarm;

    private int[] mPlayChannels;
    private boolean mPlaying;
    private boolean mAlarming;
    private long mAlarmEndAt;
    private TalkingCallback mTalkingCallback;

    @Override
    protected void init() {
        GLSurfaceViewOrg glView = getView().getGLSurfaceView();
        int hashcode = glView.hashCode();
        // A live player already on this surface (the other orientation's page) is shared.
        for (Player player : mDevice.getAttachPlayers(hashcode)) {
            if (player.getType() == 1) {
                mPlayer = (DevicePlayer) player;
                mRenderPipe = mPlayer.getCurrentRender();
                mPlayer.reuse();
                break;
            }
        }
        if (mPlayer == null) {
            mPlayer = new JAPlayer(mDevice);
            mDevice.attachPlayer(hashcode, mPlayer);
            mRenderPipe = mPlayer.bindSurfaceView(glView);
        }
        getView().onRenderInit(mRenderPipe);
    }

    @Override
    public void onDetach() {
        cancelAlarm();
        mHandler.removeCallbacksAndMessages(null);
        if (mDevice != null && mPlayer != null && mPlayer.getCurrentRender() != null) {
            mDevice.detachPlayer(mPlayer.getCurrentRender().getSurfaceView().hashCode(), mPlayer);
        }
        if (mPlayer != null && mPlayer.getTalkingCallback() == mTalkingCallback) {
            // The page that made the callback is going; a late voice sample must not reach it. A
            // callback that the other page sharing the player has set since stays.
            mPlayer.setTalkingCallback(null);
        }
        mTalkingCallback = null;
        super.onDetach();
    }

    /**
     * A page that takes over a stream already showing (after a turn of the phone) shows it as
     * playing; a page switched away from (followSwitch, as for playback) stops its streams.
     */
    @Override
    public void setEnabled(boolean enabled, boolean followSwitch) {
        super.setEnabled(enabled, followSwitch);
        if (enabled && mPlayer != null) {
            mPlayer.setOnPlayErrorListener(this);
            if (mPlayer.isPlaying(mChannel) && mRenderPipe != null && mRenderPipe.isShown(mChannel)) {
                onRenderedFirstFrame(mDevice, mChannel);
            }
        } else if (!enabled && followSwitch) {
            stopPlay();
        }
    }

    private int[] playChannels() {
        return mPlayChannels != null ? mPlayChannels : new int[]{mChannel};
    }

    private int lastDefinition(int channel) {
        return mWrapper.getDisplay().getCache().getLastDefinition(channel);
    }

    /** Opens the streams of the channels shown. False when the page is disabled. */
    @Override
    public boolean startPlay() {
        if (!isEnabled() || mPlayer == null) {
            return false;
        }
        mPlayer.start();
        for (int channel : playChannels()) {
            if (channel >= 0 && channel < mDevice.getChannelCount()) {
                mPlayer.openStream(channel, lastDefinition(channel));
            }
        }
        mPlaying = true;
        getView().showStreamState(getStreamType());
        return true;
    }

    @Override
    public void reconnectAndPlay() {
        stopPlay();
        mDevice.disconnect();
        startPlay();
    }

    @Override
    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        mPlaying = false;
    }

    @Override
    public void onPause() {
        // The siren's stop stays posted so that it ends on time in the background.
    }

    @Override
    public void onResume() {
        if (mAlarming) {
            mHandler.removeCallbacks(mAlarmEnd);
            mHandler.postAtTime(mAlarmEnd, mAlarmEndAt);
        }
    }

    @Override
    public void onPlayError(MonitorDevice device, int error, int channel) {
        if (getView() != null && isEnabled()) {
            getView().showPanelState(false);
            getView().showPlayError(error, channel);
        }
    }

    @Override
    public void onRenderedFirstFrame(MonitorDevice device, int channel) {
        if (getView() != null && isEnabled() && channel == mChannel) {
            getView().showPanelState(true);
        }
        super.onRenderedFirstFrame(device, channel);
    }

    /**
     * The channels now on screen (the second argument) play and the others close: the host calls
     * this once its surface is there, so this is where playing starts.
     */
    @Override
    public void changeScreenVisibility(int[] visibleChannels, int[] visibleEnableChannels, int[] enableChannels) {
        if (visibleEnableChannels == null) {
            return;
        }
        int[] old = playChannels();
        mPlayChannels = visibleEnableChannels.clone();
        if (!isEnabled() || mPlayer == null) {
            return;
        }
        for (int channel : old) {
            if (!contains(mPlayChannels, channel)) {
                mPlayer.closeStream(channel);
            }
        }
        mPlayer.start();
        for (int channel : mPlayChannels) {
            if (!mPlayer.isPlaying(channel)) {
                mPlayer.openStream(channel, lastDefinition(channel));
            }
        }
        mPlaying = true;
    }

    private static boolean contains(int[] channels, int channel) {
        for (int c : channels) {
            if (c == channel) {
                return true;
            }
        }
        return false;
    }

    /** The settings screen of this camera, or of this channel of a recorder. */
    @Override
    public void goSetting() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        int channel = mWrapper.isGroup() ? wrapper.getDevice().indexOf(mDevice.getCamera(mChannel)) : mChannel;
        Class<?> screen = wrapper.isNVR() || wrapper.getChannelCount() > 1
                ? X35DevSettingNvrActivity.class : X35DevSettingSingleActivity.class;
        Intent intent = new Intent(getContext(), screen);
        intent.putExtra("uid_key", wrapper.getUID());
        intent.putExtra("channel", channel);
        start(intent);
    }

    private void start(Intent intent) {
        if (getContext() instanceof android.app.Activity) {
            getContext().startActivity(intent);
        } else {
            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void gotoAlbum() {
        getView().getLogger().albumCnt();
        Router.build(ROUTE_ALBUM).go(getContext());
    }

    @Override
    public void gotoAlarmMessage() {
        getView().getLogger().msgEntryCnt();
        Router.build(ROUTE_ALARM_MESSAGE).with("uid_key", getRealWrapper(mChannel).getUID()).go(getContext());
    }

    @Override
    public void handleShare(boolean isShare) {
        Router.build(ROUTE_SHARE).with("uid_key", getRealWrapper(mChannel).getUID())
                .with("is_share", isShare).go(getContext());
    }

    /** type 0 main stream (HD), 1 sub stream (SD); kept per channel for the next time. */
    @Override
    public boolean changeStream(int type) {
        mWrapper.getDisplay().getCache().setLastDefinition(mChannel, type);
        boolean changed = mPlaying && mPlayer != null && mPlayer.openStream(mChannel, type);
        getView().showStreamState(type);
        return changed;
    }

    @Override
    public int getStreamType() {
        if (mPlayer == null) {
            return lastDefinition(mChannel);
        }
        return (int) mPlayer.getProperty().get("PROP_STREAM_TYPE", mChannel);
    }

    private Options options() {
        return mDevice.getOptions(mChannel);
    }

    /** Opens the call: two-way where the camera supports it, else push-to-talk. */
    @Override
    public void call() {
        boolean twoWay = options().supportTwoWayTalk();
        int channel = mChannel;
        new Thread(() -> {
            boolean opened = mPlayer != null && mPlayer.openTalk(channel, twoWay);
            mHandler.post(() -> {
                if (getView() == null) {
                    return;
                }
                if (opened) {
                    mPlayer.setTalkingCallback(mTalkingCallback);
                    mPlayer.enableAudio(true);
                }
                getView().showCallResult(opened, opened);
            });
        }).start();
    }

    @Override
    public void hangup() {
        if (mPlayer != null) {
            mPlayer.closeTalk();
        }
        if (getView() != null) {
            getView().showHangupResult(true);
        }
    }

    /** true: speaking continuously in a two-way call; false: push-to-talk while pressed. */
    @Override
    public void talk(boolean type) {
        if (mPlayer != null) {
            mPlayer.speak(true);
        }
    }

    @Override
    public void releaseTalk() {
        if (mPlayer != null) {
            mPlayer.speak(false);
        }
    }

    /**
     * Makes the callback the one that hears the voice level. false, as the pages pass at init,
     * keeps a callback already registered; true, once a call is up, takes over from it.
     */
    @Override
    public void registerTalkingCallback(TalkingCallback talkingCallback, boolean isRegister) {
        if (isRegister || mTalkingCallback == null) {
            mTalkingCallback = talkingCallback;
            if (mPlayer != null) {
                mPlayer.setTalkingCallback(talkingCallback);
            }
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Sounds the siren for ALARM_MILLIS. Until the user turns the tip off, the first press only
     * asks; the tip's confirm presses again and turns the tip off, which the posted check sees.
     */
    @Override
    public void alarm() {
        mHandler.post(() -> {
            if (getView() == null) {
                return;
            }
            if (!prefs().getBoolean(KEY_ALARM_TIPS_OFF, false)) {
                getView().showAlarmDialog();
                return;
            }
            setSiren(true);
            mAlarming = true;
            getView().showCountdown();
            mHandler.removeCallbacks(mAlarmEnd);
            mAlarmEndAt = SystemClock.uptimeMillis() + ALARM_MILLIS;
            mHandler.postAtTime(mAlarmEnd, mAlarmEndAt);
        });
    }

    @Override
    public void cancelAlarm() {
        mHandler.removeCallbacks(mAlarmEnd);
        if (!mAlarming) {
            return;
        }
        mAlarming = false;
        setSiren(false);
        if (getView() != null) {
            getView().cancelAlarmStateShow();
        }
    }

    private void setSiren(boolean on) {
        options().newSetSession().usePassword().closeAfterFinish().enableManualAlarm(on).commit();
    }

    @Override
    public void disablePreviewAlarmTips() {
        prefs().edit().putBoolean(KEY_ALARM_TIPS_OFF, true).apply();
    }

    @Override
    public void saveShouShowPTZ(boolean isShow) {
        mWrapper.getDisplay().getCache().setPtzShouldShow(isShow, mChannel);
    }

    /** Looks for today's card recordings; the view offers playback when there are some. */
    @Override
    public void tryEventPreSearch() {
        Events events = mCamera.getEvents();
        if (events == null) {
            return;
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        int start = (int) (day.getTimeInMillis() / 1000);
        events.newSession().from(start).to(start + 24 * 3600 - 1).addListener((camera, state) ->
                mHandler.post(() -> {
                    if (getView() != null) {
                        getView().showEventPreSearch(state == 0 && !events.isEmpty());
                    }
                })).commit();
    }

    @Override
    public boolean isBatteryDev() {
        return mWrapper.isBatteryDev();
    }

    /** Live streams here come from the device, never as HLS. */
    @Override
    public boolean isPlayHlsLiveStream() {
        return false;
    }

    /** The page of the new orientation takes over the streams and the call. */
    @Override
    public void screenOrientationChange(int orientation) {
        if (mRenderPipe != null) {
            mRenderPipe.resetScaleScreenInDuration(0);
        }
    }
}
