package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.jagles.player.JARecordPlayer;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Presenter for the playback of a channel's card (TF) recordings: searches the camera's records
 * of a day (and, ahead of time, of the days around it, so the bar shows their blocks), plays a
 * record from a second on the card player (type 2, one per surface), follows its frames, and
 * moves on to the next record when one ends.
 */
public class CommonEventControlPresenter extends BaseDisplayPresenter<EventControlContact.IView>
        implements EventControlContact.Presenter, FrameResultListener, OnPlayErrorListener {

    private static final String ROUTE_STORAGE_SETTING = "com.bravora.modulemain.x350.view.X35DevSettingStorageActivity";
    /**
     * 86,400 seconds.
     */
    private static final int DAY_IN_SEC = 24 * 60 * 60;
    /** A record is over when no frame came for this long after its last second. */
    private static final long PLAY_OVER_DELAY_MILLIS = 1500;

    /**
     * Player and search callbacks are posted to the main thread, so the fields below are only
     * changed there.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks finds whatever was posted.
     */
    private final Runnable mPlayOverRunnable = this::onPlayOver;

    private EventProperty mLastPlayEvent;
    private int mLastPlayEndSecond;
    private boolean mResume = true;
    /** The span the camera's record list holds (seconds): the shown day and the days pre-searched. */
    private int mSearchFrom, mSearchTo;
    /** The channel whose records the list holds; -1: none yet. */
    private int mSearchChannel = -1;
    /** A search of the shown day runs, and the day it reports. */
    private boolean mShownSearching;
    private int mShownDay;

    @Override
    protected void init() {
        // Needs the host's surface to exist when the presenter is initialised.
        GLSurfaceViewOrg glView = getView().getGLSurfaceView();
        // The surface's hash keys the players attached to the device; onDetach detaches under the
        // same key.
        int hashcode = glView.hashCode();
        // A card player already on this surface (the other orientation's page) is shared.
        for (Player player : mDevice.getAttachPlayers(hashcode)) {
            // Type 2 is the card player; the first one found is reused, not replaced.
            if (player.getType() == 2) {
                mPlayer = (DevicePlayer) player;
                mRenderPipe = mPlayer.getCurrentRender();
                mPlayer.reuse();
                break;
            }
        }
        if (mPlayer == null) {
            mPlayer = new JARecordPlayer(mDevice);
            mDevice.attachPlayer(hashcode, mPlayer);
            mRenderPipe = mPlayer.bindSurfaceView(glView);
        }
        getView().onRenderInit(mRenderPipe);
    }

    @Override
    public void onDetach() {
        // Drops pending frame, search and play-over callbacks, so none runs after the detach.
        mHandler.removeCallbacksAndMessages(null);
        if (mCamera != null && mCamera.getEvents().getExistSession() != null) {
            mCamera.getEvents().getExistSession().cancel();
        }
        if (mDevice != null && mPlayer != null && mPlayer.getCurrentRender() != null) {
            mDevice.detachPlayer(mPlayer.getCurrentRender().getSurfaceView().hashCode(), mPlayer);
        }
        // The base detaches last, after the session and player that depend on its fields are
        // released.
        super.onDetach();
    }

    /** The user's switch to the card remembers it; the user's switch away stops its playback. */
    @Override
    public void setEnabled(boolean enabled, boolean user) {
        super.setEnabled(enabled, user);
        if (mPlayer == null) {
            return;
        }
        if (enabled) {
            mPlayer.setOnPlayErrorListener(this);
            mPlayer.setFrameResultListener(this);
            if (user && mWrapper != null) {
                // 0 is the value this page stores for the card.
                mWrapper.getDisplay().getCache().setPlayType(0);
            }
        } else if (user) {
            stopPlay();
        }
    }

    @Override
    public void onResume() {
        mResume = true;
    }

    @Override
    public void onPause() {
        // Skipped while no channel is chosen (negative).
        if (isEnabled() && mRenderPipe != null && mChannel >= 0) {
            mRenderPipe.dismissLoading(mChannel);
        }
        mResume = false;
    }

    /** Another channel: what plays stops, and the record list is of the old channel. */
    @Override
    public void selectChannel(int channel) {
        // Compared before super replaces mChannel.
        boolean changed = channel != mChannel;
        super.selectChannel(channel);
        if (changed) {
            mHandler.removeCallbacks(mPlayOverRunnable);
            // Asks about the new channel; playback is only stopped when that channel is not
            // already playing.
            if (mPlayer != null && !mPlayer.isPlaying(channel)) {
                stopPlay();
            }
            // Next-record lookups start over on the new channel.
            mLastPlayEvent = null;
        }
    }

    // ---------------------------------------------------------------- search

    /** The GMT day of a time in ms, in seconds: [start, end]. */
    private static int[] dayOf(long timeInMillis) {
        // floorDiv keeps times before 1970 in their own day: 90,000,000 ms gives [86400, 172799],
        // and -1 ms gives [-86400, -1].
        int start = (int) (Math.floorDiv(timeInMillis, DAY_IN_SEC * 1000L) * DAY_IN_SEC);
        return new int[]{start, start + DAY_IN_SEC - 1};
    }

    @Override
    public void searchSameDayRecord(long time) {
        searchSameDayRecord(time, false);
    }

    /**
     * The day's records: from the list where it already holds that past day (unless forced), else
     * a new search of that day. The view hears onSearchStart, then showSearchResult.
     */
    @Override
    public void searchSameDayRecord(long time, boolean isForce) {
        if (getView() == null || mCamera == null) {
            return;
        }
        int[] day = dayOf(time);
        getView().onSearchStart(day[0]);
        long now = System.currentTimeMillis();
        // The current time is shifted by the local offset and then compared as GMT, the same way
        // the shown times are read.
        boolean today = DateUtil.isTheSameDay(time, now + TimeZone.getDefault().getOffset(now), "GMT");
        // Today's records can still grow, so today is always searched again; a forced search or a
        // list of another channel is also searched again.
        if (!isForce && !today && mSearchChannel == mChannel
                && mSearchFrom <= day[0] && day[1] <= mSearchTo) {
            // A past day does not change: the list already searched serves it.
            reportDay(0, day[0], false);
            return;
        }
        // A fresh search narrows the span to this day and drops the pre-searched days.
        mSearchFrom = day[0];
        mSearchTo = day[1];
        search(day[0], false);
    }

    /** Searches the day too, keeping the days already in the list, and reports that day. */
    @Override
    public void preSearchSameDayRecord(long time) {
        // Only widens a list that already belongs to this channel; otherwise nothing happens.
        if (getView() == null || mCamera == null || mSearchChannel != mChannel) {
            return;
        }
        int[] day = dayOf(time);
        if (mSearchFrom <= day[0] && day[1] <= mSearchTo) {
            reportDay(0, day[0], true);
            return;
        }
        // The span covers both, including any days in between: span D with a pre-search of D-2
        // covers D-2 through D, three days.
        mSearchFrom = Math.min(mSearchFrom, day[0]);
        mSearchTo = Math.max(mSearchTo, day[1]);
        search(day[0], true);
    }

    /** One search at a time on the camera: a new one cancels the one before. */
    private void search(int reportDay, boolean preload) {
        final MonitorCamera camera = mCamera;
        // The channel is captured, so the list is tagged with the channel it was searched for,
        // even if the shown one changes meanwhile.
        final int channel = mChannel;
        // A pre-search that replaces the shown day's search reports that day too.
        final boolean reportShown = preload && mShownSearching;
        final int shownDay = mShownDay;
        if (!preload) {
            mShownSearching = true;
            mShownDay = reportDay;
        }
        Events events = camera.getEvents();
        SearchSession session = events.getExistSession();
        if (session != null) {
            session.cancel();
        }
        events.newSession()
                .from(mSearchFrom)
                .to(mSearchTo)
                .addListener((searched, state) -> mHandler.post(() -> {
                    // Cleared before the guard below, so the flag resets even when the page has
                    // gone away.
                    if (!preload || reportShown) {
                        mShownSearching = false;
                    }
                    if (!isEnabled() || getView() == null || !searched.equals(mCamera)) {
                        return;
                    }
                    // A failure untags the list, so getRecords returns null until a search
                    // succeeds.
                    if (state == 0) {
                        mSearchChannel = channel;
                    } else {
                        mSearchChannel = -1;
                    }
                    // The replaced shown day is reported first, then the day this search was for.
                    if (reportShown) {
                        reportDay(state, shownDay, false);
                    }
                    reportDay(state, reportDay, preload);
                }))
                .commit();
    }

    /** state 0: the list holds the day; another state: the search failed. */
    private void reportDay(int state, int day, boolean preload) {
        EventControlContact.IView view = getView();
        // On a failure the view gets no list, and loading stops.
        if (state != 0) {
            view.showSearchResult(false, null, day);
            if (mRenderPipe != null) {
                mRenderPipe.dismissLoading(mChannel);
            }
            return;
        }
        List<EventProperty> list = mCamera.getEvents().getRecordList(DateUtil.longToYMdDate(day));
        view.showSearchResult(true, list, day);
        // Only a shown day with no records makes the card be checked; pre-searched days do not.
        if ((list == null || list.isEmpty()) && !preload) {
            if (mRenderPipe != null) {
                mRenderPipe.dismissLoading(mChannel);
            }
            checkTFCard();
        }
    }

    /** A day without records: the card's state tells why (no card, a broken card). */
    private void checkTFCard() {
        // Captured so a result that arrives after a camera change is ignored.
        final MonitorCamera camera = mCamera;
        camera.getOptions().newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendTFCardManager(false)
                .addListener((device, result, sessionId, extra) -> mHandler.post(() -> {
                    if (result != 0 || !isEnabled() || getView() == null || !camera.equals(mCamera)) {
                        return;
                    }
                    Options options = camera.getOptions();
                    String status = options == null ? null : options.getTFCardStatus();
                    if ("no_tfcard".equals(status)) {
                        DeviceWrapper realWrapper = getRealWrapper(mChannel);
                        // The camera's index on the real wrapper's device is what the cloud
                        // purchase is checked against.
                        int realChannel = realWrapper.getDevice().indexOf(mCamera);
                        // A bought cloud comes first, then the offer to buy (not on shared
                        // devices), then the plain message.
                        if (realWrapper.getCloud().isSupport() && realWrapper.getCloud().hasBought(realChannel)) {
                            getView().showNoTFCardWithCloud();
                        } else if (realWrapper.getCloud().isSupport() && !realWrapper.isFromShare()) {
                            getView().showNoTFCardWithBuyCloud();
                        } else {
                            getView().showNoTFCard();
                        }
                    } else if ("exception".equals(status) || "no_format".equals(status)) {
                        getView().showTFCardError();
                    }
                }))
                .commit();
    }

    /** Attaches to the search that runs, or reports the list's records of the time's day. */
    @Override
    public void searchOnExistSession(boolean hasVideoOptionList, long playTime) {
        if (getView() == null || mCamera == null) {
            return;
        }
        // While a session runs and the list is not of this channel, that session reports when it
        // ends.
        if (mCamera.getEvents().getExistSession() != null && mSearchChannel != mChannel) {
            // The running search reports when it ends.
            return;
        }
        // Without a list flag nothing is reported.
        if (hasVideoOptionList) {
            reportDay(0, dayOf(playTime)[0], false);
        }
    }

    @Override
    public List<EventProperty> getRecords(String... recordType) {
        // Null while the list belongs to another channel or no search has succeeded; callers read
        // null as "no list".
        if (mCamera == null || mSearchChannel != mChannel) {
            return null;
        }
        return mCamera.getEvents().getRecordList(recordType);
    }

    @Override
    public List<EventProperty> findEvents(int startIndex, int endIndex) {
        List<EventProperty> list = getRecords();
        List<EventProperty> found = new ArrayList<>();
        if (list == null) {
            return found;
        }
        // Bounds are inclusive and clamped: a start below 0 begins at 0, an end past the list is
        // cut, and a start after the end gives an empty list.
        for (int i = Math.max(0, startIndex); i <= endIndex && i < list.size(); i++) {
            found.add(list.get(i));
        }
        return found;
    }

    /** The record holding the second, or the next one of that day. */
    @Override
    public EventProperty findEvent(int timeInSec) {
        if (getRecords() == null) {
            return null;
        }
        return mCamera.getEvents().findNext(timeInSec);
    }

    @Override
    public void loadRecordSchedule() {
        if (mCamera == null) {
            return;
        }
        final Events events = mCamera.getEvents();
        // The schedule is loaded once per camera and then served from Events.
        if (events.isRecordScheduleLoaded()) {
            getView().showRecordSchedule(events.getRecordSchedule(), mChannel);
            return;
        }
        events.loadRecordSchedule((camera, result) -> mHandler.post(() -> {
            if (isEnabled() && getView() != null && camera.equals(mCamera)) {
                getView().showRecordSchedule(events.getRecordSchedule(), mChannel);
            }
        }));
    }

    // ---------------------------------------------------------------- playback

    /** A paused record goes on where it was; else the record at (or after) the second plays. */
    @Override
    public boolean startPlay(int timeInSec) {
        if (mPlayer == null) {
            return false;
        }
        // A paused record always resumes; timeInSec is ignored then.
        if (mPlayer.isPaused()) {
            boolean resume = mPlayer.resume();
            if (resume && getView() != null) {
                getView().sendReplayState(getCurrentReplayMode());
                getView().hidePlayButton();
            }
            return resume;
        }
        return startPlay(timeInSec, false);
    }

    /**
     * Plays from the second: the record holding it, else the next record of the day from its
     * start. isChangeRecordList: the list is of another day than the one shown (nothing else to
     * do here, the list holds every searched day).
     */
    @Override
    public boolean startPlay(int timeInSec, boolean isChangeRecordList) {
        if (getView() == null || getRecords() == null) {
            return false;
        }
        Events events = mCamera.getEvents();
        EventProperty find = events.find(timeInSec);
        int from = timeInSec;
        // Between records the next one plays from its start, and the view's time jumps there.
        if (find == null) {
            find = events.findNext(timeInSec);
            if (find != null) {
                from = find.getStartTime();
                getView().showPlayTime(from * 1000L);
            }
        }
        if (find == null) {
            getView().showNoRecord();
            return false;
        }
        return startPlay(find, from);
    }

    private boolean startPlay(EventProperty event, int fromSecond) {
        mHandler.removeCallbacks(mPlayOverRunnable);
        // The player is stopped before its properties change.
        mPlayer.stop();
        try {
            mPlayer.getProperty()
                    .put("PROP_CHANNEL", mChannel)
                    .put("PROP_EVENT", event)
                    .put("PROP_PLAY_TIME", fromSecond)
                    .commit();
        } catch (IllegalStateException e) {
            // A rejected property commit starts nothing and leaves the last played record
            // unchanged.
            return false;
        }
        if (!mPlayer.start()) {
            return false;
        }
        // Recorded only after the start succeeded, so playNext follows what actually plays.
        mLastPlayEvent = event;
        mLastPlayEndSecond = event.getEndTime();
        EventControlContact.IView view = getView();
        view.sendReplayState(getCurrentReplayMode());
        view.hidePlayButton();
        return true;
    }

    /** The record after the last one played (the list holds the days around the shown one). */
    private EventProperty getNextEvent() {
        if (mLastPlayEvent == null || getRecords() == null) {
            return null;
        }
        // Searching from the second after the end skips the same record: a record of seconds 100
        // to 159 searches from 160.
        EventProperty next = mCamera.getEvents().findNext(mLastPlayEvent.getEndTime() + 1);
        // A result that does not start later than the last one ends the chain, so playNext cannot
        // repeat a record.
        if (next == null || next.getStartTime() <= mLastPlayEvent.getStartTime()) {
            return null;
        }
        return next;
    }

    @Override
    public boolean playNext() {
        EventProperty next = getNextEvent();
        if (next == null || getView() == null) {
            return false;
        }
        getView().showPlayTime(next.getStartTime() * 1000L);
        return startPlay(next, next.getStartTime());
    }

    @Override
    public boolean seekToTime(int second) {
        if (getView() == null || getRecords() == null) {
            return false;
        }
        // The view takes the new time before the restart, even if no record follows.
        getView().onSeekSuccess(second);
        stopPlay();
        return startPlay(second, false);
    }

    @Override
    public boolean pausePlay() {
        if (mPlayer == null) {
            return false;
        }
        mHandler.removeCallbacks(mPlayOverRunnable);
        return mPlayer.pause();
    }

    @Override
    public boolean stopPlay() {
        if (mPlayer == null) {
            return false;
        }
        mHandler.removeCallbacks(mPlayOverRunnable);
        boolean stop = mPlayer.stop();
        if (stop && getView() != null) {
            // The view is told "normal" only when the stop succeeded.
            getView().sendReplayState(0);
        }
        return stop;
    }

    /** Plays again from the second, after an error (the camera connects again if it must). */
    @Override
    public boolean reconnectAndPlay(int second) {
        stopPlay();
        return startPlay(second, false);
    }

    /** 0 normal, any other mode the card's fast replay (1). */
    @Override
    public void changeReplayMode(int replayMode, int fromSecond) {
        if (mPlayer == null) {
            return;
        }
        // Any non-zero mode becomes 1: asking for 2 gives 1.
        int mode = replayMode != 0 ? 1 : 0;
        mPlayer.setReplayMode(mode);
        // The view is told only while this channel plays.
        if (getView() != null && mPlayer.isPlaying(mChannel)) {
            getView().sendReplayState(mode);
        }
    }

    @Override
    public int getCurrentReplayMode() {
        return mPlayer == null ? 0 : mPlayer.getCurrentReplayMode();
    }

    @Override
    public boolean isSupportFastMode() {
        return true;
    }

    @Override
    public boolean isNvrDevice() {
        return mWrapper != null && (mWrapper.isNVR() || mWrapper.isTouchNVR());
    }

    /** "2": an Lv device, "3": a OneNet device. */
    @Override
    public boolean isThirdDevice(String devId) {
        // Other ids, an empty id or no wrapper give false.
        if (mWrapper != null && !TextUtils.isEmpty(devId)) {
            switch (devId) {
                case "2":
                    return mWrapper.isLvDevice();
                case "3":
                    return mWrapper.isOneNetDevice();
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void rememberLastBackToTime(int timeInSec) {
        if (mWrapper != null) {
            mWrapper.getDisplay().getCache().setLastBackToTFTime(timeInSec);
        }
    }

    /** The free cloud package is offered on the cloud page only. */
    @Override
    public void showFreeCloudTip() {
    }

    /** The free cloud package is claimed on the cloud page only. */
    @Override
    public void bindTipFreeCloudDev() {
    }

    @Override
    public void gotoTfCardSetting() {
        if (getContext() == null || mWrapper == null) {
            return;
        }
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", realWrapper.getUID());
        bundle.putInt("channel", realWrapper.getDevice().indexOf(mCamera));
        Router.build(ROUTE_STORAGE_SETTING).with(bundle).go(getContext());
    }

    @Override
    public Bundle getCloudStoreBundle() {
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", realWrapper.getUID());
        bundle.putInt("channel", realWrapper.getDevice().indexOf(mCamera));
        bundle.putInt("from", 10);
        return bundle;
    }

    @Override
    public Bundle getCloudIntroductionBundle() {
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", realWrapper.getUID());
        bundle.putInt("channel", realWrapper.getDevice().indexOf(mCamera));
        bundle.putInt("from", 32);
        return bundle;
    }

    /** Channels scroll by swipes in portrait only (and not while recording). */
    @Override
    public void screenOrientationChange(int orientation) {
        // Demo and single-channel devices never change scrolling here.
        if (mRenderPipe == null || mWrapper == null || mWrapper.isDemo() || mWrapper.getChannelCount() <= 1) {
            return;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRenderPipe.enableScroll(false);
        } else if (!isRecording(mChannel)) {
            mRenderPipe.enableScroll(true);
        }
    }

    // ---------------------------------------------------------------- player callbacks

    /** A first frame that comes while the page is away pauses the record and shows the button. */
    @Override
    public void onRenderedFirstFrame(MonitorDevice device, int channel) {
        // If the page is away or paused, the record is paused instead; if that pause fails, the
        // frame is handled as usual.
        if ((isEnabled() && mResume) || !pausePlay()) {
            super.onRenderedFirstFrame(device, channel);
        } else if (isEnabled() && getView() != null) {
            getView().showPlayButton();
        }
    }

    /**
     * Each second played: (time in ms, the record's last second, channel). Near the end the
     * record is taken as over once no frame follows.
     */
    @Override
    public void onFrame(long currentTime, int endSecond, int channel) {
        mHandler.post(() -> {
            // Frames of another channel or of an away page are dropped.
            if (!isEnabled() || getView() == null || channel != mChannel) {
                return;
            }
            int second = (int) (currentTime / 1000);
            mLastPlayEndSecond = endSecond;
            mHandler.removeCallbacks(mPlayOverRunnable);
            // The timer is re-armed on every frame in the record's last second: end 159 at second
            // 158 arms it, the next frame re-arms it, and 1.5 s without a frame ends the record.
            if (endSecond - second <= 1) {
                mHandler.postDelayed(mPlayOverRunnable, PLAY_OVER_DELAY_MILLIS);
            }
            getView().showPlayTime(currentTime);
        });
    }

    /** The record ended: the view moves on to the next one, or tells the last one is over. */
    private void onPlayOver() {
        EventControlContact.IView view = getView();
        if (!isEnabled() || view == null) {
            return;
        }
        // Stopped first, then the view is moved to the record's last second.
        stopPlay();
        view.showPlayTime(mLastPlayEndSecond * 1000L);
        boolean last = getNextEvent() == null;
        // A recording runs on into the next record and is only stopped after the last one.
        if (last && mPlayer.isRecording(mChannel)) {
            mPlayer.stopRecording(mChannel, false);
            view.hideRecordStatus();
        }
        view.showPlayCompleted(last);
    }

    @Override
    public void onPlayError(MonitorDevice device, int error, int channel) {
        mHandler.post(() -> {
            EventControlContact.IView view = getView();
            if (view == null || !isEnabled()) {
                return;
            }
            if (mRenderPipe != null) {
                // Uses the callback's channel, which may differ from the shown one.
                mRenderPipe.dismissLoading(channel);
            }
            view.showPlayError(error, channel);
        });
    }
}
