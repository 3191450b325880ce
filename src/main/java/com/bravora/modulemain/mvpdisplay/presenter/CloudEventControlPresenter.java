/*
 * Runs cloud playback of recorded events for one device channel inside a display view, on top of
 * BaseDisplayPresenter. Setup reuses or attaches a cloud player on the GL surface and restores or
 * creates a record logger keyed by the same surface hash. A search first passes beforeSearch's
 * service checks, then is answered from the event cache or by a new search session whose callbacks
 * are posted to the surface thread. Playback picks an event, stores channel, event and next event
 * as player properties, and starts the player. Each suitable frame re-posts a PlayOverRunnable
 * that ends playback if no newer frame re-posts it first. Traffic, playback time and counters go
 * to the logger, which is uploaded on detach or on a channel change.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.cloud.JACloudEvent;
import com.bravora.modulemain.cloud.JACloudPlayer;
import com.bravora.modulemain.helper.log.CloudRecordCollector;
import com.bravora.modulemain.helper.log.CloudRecordLogger;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CloudEventControlPresenter extends BaseDisplayPresenter<EventControlContact.IView>
        implements EventControlContact.Presenter, FrameResultListener, OnPlayErrorListener {

    private static final String TAG = "PresenterCloudProc";

    /**
     * Set by beforeSearch when the cloud service is bought but not bound; onResume then calls the
     * view's restart so the check runs again when the screen returns.
     */
    private boolean mIsCloudDisabledBefore = false;
    /**
     * Event most recently started; playNext steps from its index, and setEnabled replaces it with
     * the player's PROP_CLOUD_EVENT when their indices differ.
     */
    private EventProperty mLastPlayEvent;
    /**
     * The one end-of-playback task posted on the GL view; onFrame reuses it, and run and
     * selectChannel set it back to null.
     */
    private PlayOverRunnable mPlayOverRunnable;
    /**
     * Logger tied to the GL view hash and to the current device id and channel; selectChannel
     * replaces it when the channel changes.
     */
    private CloudRecordCollector mCloudLogger;
    /**
     * False between onPause and onResume; onRenderedFirstFrame uses it to pause playback that
     * reaches its first frame while the screen is paused.
     */
    private boolean mResume = true;

    /**
     * The player and the logger are both keyed by the GL view's hash code, so a later presenter on
     * the same surface finds the same player and can restore the same logger.
     */
    @Override
    protected void init() {
        GLSurfaceViewOrg glView = getView().getGLSurfaceView();
        int hashcode = glView.hashCode();
        initPlayer(glView, hashcode);
        initCloudLogger(hashcode);
    }

    /**
     * A reused player keeps its current render pipe and only gets reuse(); a new player binds the
     * surface to get a pipe. Either way the view is handed the pipe at the end.
     */
    private void initPlayer(SurfaceView surfaceView, int hashcode) {
        // 优先复用已存在的 Player，以免重复初始化 Player，资源浪费
        List<Player> players = mDevice.getAttachPlayers(hashcode);
        for (Player player : players) {
            if (player.getType() == 3) {
                mPlayer = (DevicePlayer) player;
                mRenderPipe  = mPlayer.getCurrentRender();
                mPlayer.reuse();
                break;
            }
        }
        if (mPlayer == null) {
            // No cloud player on this surface yet: a new one is made, attached and bound (Lv
            // devices too, so mPlayer is never null).
            mPlayer = new JACloudPlayer(mDevice);
            mDevice.attachPlayer(hashcode, mPlayer);
            mRenderPipe = mPlayer.bindSurfaceView(surfaceView);
        }
        getView().onRenderInit(mRenderPipe);
    }

    /**
     * For a group wrapper the logged device id and channel are those of the child device: the
     * channel is the camera's position inside that child. If the selected camera is the second
     * camera of its child, 1 is logged rather than mChannel.
     */
    private void initCloudLogger(int hashcode) {
        mCloudLogger = CloudRecordLogger.restore(hashcode);
        if (mCloudLogger == null) {
            mCloudLogger = new CloudRecordLogger(hashcode);
        }
        if (mWrapper.isGroup()) {
            DeviceWrapper childWrapper = getRealWrapper(mChannel);
            mCloudLogger.setDeviceId(childWrapper.getUID());
            MonitorCamera monitorCamera = mDevice.getCamera(mChannel);
            int channel = childWrapper.getDevice().indexOf(monitorCamera);
            mCloudLogger.setChannel(channel);
        } else {
            mCloudLogger.setDeviceId(mWrapper.getUID());
            mCloudLogger.setChannel(mChannel);
        }
    }

    @Override
    public void onDetach() {
        // Traffic recording is started only while enabled, so it is stopped here only in that
        // case; the upload always runs before the base detach.
        if (isEnabled()) {
            mCloudLogger.stopRecordDataTraffic(getContext());
        }
        mCloudLogger.upload();
        super.onDetach();
    }

    @Override
    public void setEnabled(boolean enabled, boolean user) {
        super.setEnabled(enabled, user);
        if (enabled) {
            // Listeners are wired only once a render pipe and player exist.
            if (mRenderPipe != null && mPlayer != null) {
                mPlayer.setOnPlayErrorListener(this);
                mPlayer.setFrameResultListener(this);
                // Only a user-driven enable records play type 1 in the display cache.
                if (user) {
                    mWrapper.getDisplay().getCache().setPlayType(1);
                }
                // The player may report a different current event than the one remembered.
                // Adopting it when the indices differ keeps playNext stepping from the event
                // actually loaded.
                if (mLastPlayEvent != null) {
                    EventProperty lastPlayEvent = (EventProperty) mPlayer.getProperty()
                            .get("PROP_CLOUD_EVENT");
                    if (lastPlayEvent != null) {
                        if (mLastPlayEvent.getIndex() != lastPlayEvent.getIndex()) {
                            mLastPlayEvent = lastPlayEvent;
                        }
                    }
                }
                mCloudLogger.startRecordDataTraffic(getContext());
            }
        } else {
            // A disable the user did not trigger leaves playback running; traffic recording stops
            // in both cases.
            if (user) {
                mPlayer.stop();
            }
            mCloudLogger.stopRecordDataTraffic(getContext());
        }
    }

    @Override
    public void onResume() {
        if (mIsCloudDisabledBefore) {
            getView().restart();
        }
        mResume = true;
    }

    @Override
    public void onPause() {
        // Loading is dismissed only for a valid channel while enabled.
        if (isEnabled() && mRenderPipe != null && mChannel >= 0) {
            mRenderPipe.dismissLoading(mChannel);
        }
        mResume = false;
    }

    @Override
    public void selectChannel(int channel) {
        super.selectChannel(channel);
        GLSurfaceViewOrg glView = getView().getGLSurfaceView();
        // Changing channel closes the old logger (traffic stopped, data uploaded) and builds one
        // for the new channel. Traffic restarts only if the presenter is enabled.
        if (mCloudLogger.getChannel() != channel) {
            mCloudLogger.stopRecordDataTraffic(getContext());
            mCloudLogger.upload();
            initCloudLogger(glView.hashCode());
            if (isEnabled()) {
                mCloudLogger.startRecordDataTraffic(getContext());
            }
        }
        // If the player is still playing this channel, its current event is adopted when none is
        // remembered. Otherwise playback of another channel is stopped and any pending end task is
        // cancelled.
        if (mPlayer.isPlaying(channel)) {
            if (mLastPlayEvent == null) {
                EventProperty property = (EventProperty) mPlayer.getProperty()
                        .get("PROP_CLOUD_EVENT");
                if (property != null) {
                    mLastPlayEvent = property;
                }
            }
        } else {
            if (isEnabled()) {
                int lastChannel = (Integer) mPlayer
                        .getProperty().get("PROP_CHANNEL");
                if (lastChannel != channel) {
                    stopPlay();
                }
            }
            if (mPlayOverRunnable != null && glView != null) {
                glView.removeCallbacks(mPlayOverRunnable);
                mPlayOverRunnable = null;
            }
        }
    }

    /**
     * Must run before searchViaCache and the other search paths, which call the event object
     * without a null check.
     */
    private void initCloudEvent() {
        Events cloudEvent = mCamera.getCloudEvent();
        if (cloudEvent == null) {
            // Every device gets an event object (Lv devices too), so a search never meets null.
            cloudEvent = new JACloudEvent();
            mCamera.bindCloudEvent(cloudEvent);
        }
    }

    /**
     * Returns true when hasRecordFoundInXSecond reports a record for the day start with a limit of
     * 120. The cached list for that date is then shown, and no network search is needed.
     */
    private boolean searchViaCache(int from) {
        boolean result = false;
        Events cloudEvent = mCamera.getCloudEvent();
        if (cloudEvent.hasRecordFoundInXSecond(from, 120)) {
            String date = DateUtil.longToYMdDate(from);
            List<EventProperty> cache = cloudEvent.getRecordList(date);
            getView().showSearchResult(true, cache, from);
            result = true;
        }
        return result;
    }

    /**
     * Any running session is cancelled first, so only one search per camera reports back. Results
     * are filtered by enabled state and camera, then posted to the surface thread.
     */
    private void performSearch(int from) {
        getView().onSearchStart(from);
        Events cloudEvent = mCamera.getCloudEvent();
        SearchSession session = cloudEvent.getExistSession();
        if (session != null) {
            session.cancel();
        }
        cloudEvent.newSession()
                .from(from)
                .addListener((camera, state) -> {
                    if (isEnabled() && camera.equals(mCamera)) {
                        EventControlContact.IView view = getView();
                        if (view == null) {
                            return;
                        }
                        // View and enabled state are checked again after the post, because either
                        // can change before the posted block runs.
                        view.getGLSurfaceView().post(() -> {
                            EventControlContact.IView view1 = getView();
                            if (view1 == null || !isEnabled()) {
                                return;
                            }
                            // State 0 shows the list read back from the event cache for the
                            // searched day. State 1 shows an empty success. Any other state shows
                            // a failure. Only the last two dismiss loading here.
                            if (state == 0) {
                                view1.showSearchResult(true,
                                        mCamera.getCloudEvent().getRecordList(
                                                DateUtil.longToYMdDate(from)
                                        ), from);
                            } else if (state == 1) {
                                view1.showSearchResult(true, null, from);
                                mRenderPipe.dismissLoading(mChannel);
                            } else {
                                view1.showSearchResult(false, null, from);
                                mRenderPipe.dismissLoading(mChannel);
                            }
                        });
                    }
                }).commit();
    }

    @Override
    public void searchSameDayRecord(long time) {
        searchSameDayRecord(time, false);
    }

    @Override
    public void searchSameDayRecord(long time, boolean preload) {

        // The record date goes to the logger even when the service check below fails.
        mCloudLogger.setRecordDate(time);
        if (!beforeSearch()) {
            // A preload keeps any loading indicator, because a preload did not start one for the
            // user.
            if (mRenderPipe != null && !preload) {
                mRenderPipe.dismissLoading(mChannel);
            }
            return;
        }
        search(time);
    }

    /**
     * interval[0] is midnight GMT of the requested day in seconds. Trace: time 90061000 ms gives
     * interval [86400, 172799] and from = 90061. The cache check and a new search both use 86400,
     * while the shown result carries 90061.
     */
    private void search(long time) {
        initCloudEvent();
        int[] interval = getSearchTimeInterval(time);
        if (!searchViaCache(interval[0])) {
            int from = (int) (time / 1000);
            String date = DateUtil.longToYMdDate(from);
            boolean sameDay = DateUtil.isTheSameDay(time, System.currentTimeMillis(), "GMT");
            // A past day already in the cloud event map is shown from the cache. Today's records
            // can still grow, so today is always searched again.
            if (!sameDay && mCamera.getCloudEvent().isExistInMap(date)) {
                List<EventProperty> cacheList = mCamera.getCloudEvent().getRecordList(date);
                getView().showSearchResult(true, cacheList, from);
            } else {
                performSearch(interval[0]);
            }
        }
    }

    /**
     * Unlike searchSameDayRecord, this skips the service check and the logger date.
     */
    @Override
    public void preSearchSameDayRecord(long time) {
        search(time);
    }

    /**
     * Attaches to a search already in flight so its result reaches this view. Success uses the
     * session's own from; empty or failed results pass 0 as the time. With no session, ifSearch
     * shows what the cache holds for the day of time.
     */
    @Override
    public void searchOnExistSession(boolean ifSearch, long time) {
        Events cloudEvent = mCamera.getCloudEvent();
        if (cloudEvent == null) {
            return;
        }
        SearchSession existSession = cloudEvent.getExistSession();
        if (existSession != null) {
            existSession.addListener((camera, state) -> {
                if (isEnabled() && camera.equals(mCamera)) {
                    EventControlContact.IView view = getView();
                    if (view == null) {
                        return;
                    }
                    view.getGLSurfaceView().post(() -> {
                        if (state == 0) {
                            view.showSearchResult(true,
                                    mCamera.getCloudEvent().getRecordList(
                                            DateUtil.longToYMdDate(existSession.getFrom())
                                    ), existSession.getFrom());
                        } else if (state == 1) {
                            view.showSearchResult(true, null, 0);
                            mRenderPipe.dismissLoading(mChannel);
                        } else {
                            view.showSearchResult(false, null, 0);
                            mRenderPipe.dismissLoading(mChannel);
                        }
                    });
                }
            });
        } else if (ifSearch) {
            if (getView() == null) {
                return;
            }
            getView().getGLSurfaceView().post(() -> {
                if (getView() == null) {
                    return;
                }
                int from = (int) (time / 1000);
                List<EventProperty> recordList = cloudEvent
                        .getRecordList(DateUtil.longToYMdDate(from));
                getView().showSearchResult(true, recordList, from);
                mRenderPipe.dismissLoading(mChannel);
            });
        }
    }

    @Override
    public List<EventProperty> getRecords(String... dates) {
        Events cloudEvent = mCamera.getCloudEvent();
        if (cloudEvent != null) {
            return cloudEvent.getRecordList(dates);
        }
        return null;
    }

    /**
     * Returns true only when the service is bought for the child channel. A bought but unbound
     * service still returns true after the bind prompt and sets mIsCloudDisabledBefore. A shared
     * device always returns false.
     */
    private boolean beforeSearch() {
        // 判断是否开通了云播放服务
        mIsCloudDisabledBefore = false;
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        MonitorCamera monitorCamera = mDevice.getCamera(mChannel);
        int channel = realWrapper.getDevice().indexOf(monitorCamera);
        if (realWrapper.isFromShare()) {
            getView().showCloudDisabledWithShare();
            return false;
        }
        if (realWrapper.getCloud().hasBought(channel)) {
            if (!realWrapper.getCloud().hasBound(channel)) {
                mIsCloudDisabledBefore = true;
                // 提示绑定云播放服务
                getView().showCloudDisabledAndOpen();
            }
            // 即将到期的应该独立出来
            if (realWrapper.getCloud().getEndTime(channel) == 3
                    || realWrapper.getCloud().getEndTime(channel) == 1) {
                String expiringTip = realWrapper.getCloud().getEndTime(channel) == 1
                        ? "cloud_expire_1_day_after" : "cloud_expire_3_day_after";
                if (!DateUtil.isTheSameDay(HabitCache.getShowExpiringCloudDialogTime(realWrapper.getInfo().getEseeid()),
                        System.currentTimeMillis(), "GMT")) {
                    getView().showCloudExpiring(expiringTip);
                    HabitCache.setShowExpiringCloudDialogTime(realWrapper.getInfo().getEseeid(),
                            System.currentTimeMillis());
                }
            }
            getView().showNormalCloudLayout();
            return true;
        }
        // Not bought: a non-group device with idle services is offered migration, and anything
        // else is offered a purchase.
        realWrapper.getCloud().loadServices(null);
        List<CloudServiceInfo> serviceInfos = realWrapper.getCloud().getIdleServices();
        if (!mWrapper.isGroup() && serviceInfos != null && !serviceInfos.isEmpty()) {
            getView().showCloudCanMigration();
        } else {
            // 提示没有购买云存储服务
            getView().showNoCloudAndBuy();
        }
        return false;
    }

    @Override
    public void loadRecordSchedule() {
        Events cloudEvent = mCamera.getCloudEvent();
        if (cloudEvent == null) {
            return;
        }
        if (cloudEvent.isRecordScheduleLoaded()) {
            getView().showRecordSchedule(cloudEvent.getRecordSchedule(), mChannel);
        } else {
            cloudEvent.loadRecordSchedule((camera, result) -> {
                if (isEnabled() && camera.equals(mCamera)) {
                    getView().showRecordSchedule(cloudEvent.getRecordSchedule(), mChannel);
                }
            });
        }
    }

    @Override
    public EventProperty findEvent(int position) {
        Events cloudEvent = mCamera.getCloudEvent();
        if (cloudEvent != null) {
            return cloudEvent.findNext(position);
        }
        return null;
    }

    @Override
    public boolean startPlay(int position) {
        if (mPlayer.isPaused()) {
            boolean resume = mPlayer.resume();
            getView().sendReplayState(getCurrentReplayMode());
            if (resume) {
                mCloudLogger.startPlayback();
            }
            return resume;
        }
        return startPlay(position, false);
    }

    @Override
    public boolean startPlay(int position, boolean history) {
        if (!beforePlay()) {
            return false;
        }
        Events cloudEvent = mCamera.getCloudEvent();
        if (cloudEvent == null) {
            return false;
        }
        EventProperty find;
        if (history) {
            find = cloudEvent.findNext(position);
            if (find != null) {
                getView().showPlayTime(find.getStartTime() * 1000L);
            }
        } else {
            find = cloudEvent.findWithMode(position, 1);
            if (find == null) {
                find = cloudEvent.find(position);
            }
        }
        if (find == null) {
            getView().showNoRecord();
            return false;
        }
        return startPlay(find);
    }

    /**
     * The pending end task is removed but kept, so onFrame can reuse it. The three properties are
     * committed together; an IllegalStateException from the commit aborts without starting.
     * mLastPlayEvent and the logger change only when start succeeds.
     */
    private boolean startPlay(EventProperty property) {
        EventControlContact.IView view = getView();
        View glView = view.getGLSurfaceView();
        if (mPlayOverRunnable != null && glView != null) {
            glView.removeCallbacks(mPlayOverRunnable);
        }
        try {
            EventProperty nextEvent = getNextEvent(property);
            mPlayer.getProperty()
                    .put("PROP_CHANNEL", mChannel)
                    .put("PROP_CLOUD_EVENT", property)
                    .put("PROP_CLOUD_EVENT_NEXT", nextEvent)
                    .commit();
        } catch (IllegalStateException e) {
            return false;
        }
        if (mPlayer.start()) {
            mLastPlayEvent = property;
            view.sendReplayState(getCurrentReplayMode());
            mCloudLogger.startPlayback();
            view.hidePlayButton();
            return true;
        }
        return false;
    }

    /**
     * Looks up the event at index + 1 in the full record list, or null past the end. With 5
     * records and index 4, index 5 >= 5 gives null.
     */
    private EventProperty getNextEvent(EventProperty property) {
        Events cloudEvent = mCamera.getCloudEvent();
        if (cloudEvent == null) {
            return null;
        }
        int index = property.getIndex() + 1;
        List<EventProperty> list = cloudEvent.getRecordList();
        if (list == null || list.isEmpty()) {
            return null;
        } else if (index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    @Override
    public boolean playNext() {
        Events cloudEvent = mCamera.getCloudEvent();
        if (mLastPlayEvent != null && cloudEvent != null) {
            int index = mLastPlayEvent.getIndex() + 1;
            List<EventProperty> list = cloudEvent.getRecordList();
            if (list == null || list.isEmpty()) {
                return false;
            } else if (index >= list.size()) {
                return false;
            } else {
                EventProperty property = list.get(index);
                getView().showPlayTime(property.getStartTime() * 1000L);
                if (index > 0) {
                    if (property.getIndex() == 0) {
                        ((RecordInfo) property).setIndex(index);
                    }
                }
                return startPlay(property);
            }
        }
        return false;
    }

    @Override
    public boolean seekToTime(int position) {
        if (mCamera.getCloudEvent() == null) {
            return false;
        }
        getView().onSeekSuccess(position);
        stopPlay();
        return startPlay(position, false);
    }

    /**
     * Checks only that the service is bought for the child channel; binding and sharing are not
     * checked before playback.
     */
    private boolean beforePlay() {
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        MonitorCamera monitorCamera = mDevice.getCamera(mChannel);
        int channel = realWrapper.getDevice().indexOf(monitorCamera);
        return realWrapper.getCloud().hasBought(channel);
    }

    @Override
    public boolean pausePlay() {
        boolean pause = mPlayer.pause();
        if (pause) {
            mCloudLogger.stopPlayback();
            mCloudLogger.addPlaybackDur();
        }
        return pause;
    }

    @Override
    public boolean stopPlay() {
        boolean stop = mPlayer.stop();
        if (stop && getView() != null) {
            getView().sendReplayState(0);
            mCloudLogger.stopPlayback();
            mCloudLogger.addPlaybackDur();
        }
        return stop;
    }

    @Override
    public boolean reconnectAndPlay(int position) {
        return startPlay(position);
    }

    @Override
    public void changeReplayMode(int newMode, int from) {
        // Any non-zero mode is sent to the player as 1. The logger counts a speed-play switch for
        // 1 and a return to normal play for 0.
        int mode = 0;
        if (newMode != 0) {
            mode = 1;
        }
        mPlayer.setReplayMode(mode);
        if (getView() != null && mCloudLogger != null) {
            if (mode == 1) {
                mCloudLogger.addSpeedPlayNums();
            } else {
                mCloudLogger.addResumeNormalPlayNums();
            }
        }
    }

    @Override
    public int getCurrentReplayMode() {
        return mPlayer.getCurrentReplayMode();
    }

    @Override
    public boolean isThirdDevice(String source) {
        if (mWrapper != null && !TextUtils.isEmpty(source)) {
            switch (source) {
                case "2": {
                    return mWrapper.isLvDevice();
                }
                case "3": {
                    return mWrapper.isOneNetDevice();
                }
            }
        }
        return false;
    }

    @Override
    public void onRenderedFirstFrame(MonitorDevice device, int channel) {
        if ((isEnabled() && mResume) || !pausePlay()) {
            super.onRenderedFirstFrame(device, channel);
        } else if (isEnabled()) {
            getView().showPlayButton();
        }
    }

    @Override
    public void onFrame(long currentSystemTick, int currentSecond, int totalSecond) {
        if (!isEnabled() || getView() == null) {
            return;
        }
        // The tick in seconds. It is compared with currentSecond and then passed to a date helper
        // that also takes seconds.
        long tickInSec = currentSystemTick / 1000;
        // offset is the frame's second minus the tick's second. Trace: tick 1000000000 ms gives
        // 1000000 s; currentSecond 1000002 gives offset 2, so the end task is posted 2000 ms
        // later. Offsets above 2 post nothing, and negative ones are clamped to 0.
        int offsetInSecond = currentSecond - (int) tickInSec;
        if (offsetInSecond <= 2) {
            Events cloudEvent = mCamera.getCloudEvent();
            String date = DateUtil.longToYMdDate(tickInSec);
            int endTime = cloudEvent.getRecordMaxEndTime(date);
            // end marks the last record of the day: true only when a positive maximum end time
            // exists and this frame has reached it.
            boolean end = endTime > 0 && currentSecond >= endTime;
            View glView = getView().getGLSurfaceView();
            // Each qualifying frame removes and re-posts the same task with fresh values. It
            // therefore runs only if no later qualifying frame re-posts it before its delay ends.
            if (mPlayOverRunnable != null) {
                glView.removeCallbacks(mPlayOverRunnable);
                mPlayOverRunnable.setEndTimeMills(currentSecond * 1000L);
                mPlayOverRunnable.setLastPlay(end);
            } else {
                mPlayOverRunnable = new PlayOverRunnable(end, currentSecond * 1000L);
            }
            if (offsetInSecond < 0) {
                offsetInSecond = 0;
            }
            glView.postDelayed(mPlayOverRunnable, offsetInSecond * 1000L);
        }
        getView().showPlayTime(currentSystemTick);
    }

    @Override
    public void onPlayError(MonitorDevice device, int error, int channel) {
        EventControlContact.IView view = getView();
        if (view == null) {
            return;
        }
        view.getGLSurfaceView().post(() -> {
            if (error == -70
                    || error == -140
                    || error == -100) {
                stopPlay();
                mCloudLogger.addInvalidRecordNums();
            }
            mRenderPipe.dismissLoading(mChannel);
            EventControlContact.IView current = getView();
            if (current != null) {
                current.showPlayError(error, channel);
            }
        });
    }

    /**
     * Formatting to yy-MM-dd in GMT and parsing back drops the time of day. start is midnight GMT
     * in seconds and end is start + 86399, the day's last second: 90061000 ms gives [86400,
     * 172799].
     */
    private static int[] getSearchTimeInterval(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            String format = sdf.format(timeStamp);
            date = sdf.parse(format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long seconds = date.getTime() / 1000;
        int start = (int) seconds;
        int end = (int) seconds + 24 * 60 * 60 - 1;
        return new int[] { start, end };
    }

    @Override
    public void startRecord() {
        // Lv devices log the action and record through the render pipe to a download file named
        // from the media key and start millis; other devices use the base recording.
        if (mWrapper.isLvDevice()) {
            getView().getLogger().record();
            long startTime = System.currentTimeMillis();
            String path = FileUtil.getDownloadVideo(mWrapper.getMediaKey(mChannel) + "_" + startTime + ".mp4");
            mRenderPipe.startRecording(path, mChannel);
        } else {
            super.startRecord();
        }
        // Multi-channel, non-demo wrappers lock channel scrolling while recording.
        if (!mWrapper.isDemo() && mWrapper.getChannelCount() > 1) {
            mRenderPipe.enableScroll(false);
        }
    }

    @Override
    public void stopRecord(boolean save) {
        if (mWrapper.isLvDevice()) {
            mRenderPipe.stopRecording(save);
        } else {
            super.stopRecord(save);
        }
        if (getContext() == null) {
            return;
        }
        // Scrolling is unlocked again only in portrait, matching screenOrientationChange, which
        // keeps it locked in landscape.
        if (getContext().getResources().getConfiguration()
                .orientation != Configuration.ORIENTATION_LANDSCAPE
                && !mWrapper.isDemo()
                && mWrapper.getChannelCount() > 1) {
            mRenderPipe.enableScroll(true);
        }
    }

    @Override
    public boolean checkRecording(String tip) {
        if (mWrapper.isLvDevice()) {
            if (mRenderPipe.isRecording()) {
                if (tip != null) {
                    getView().showToast(tip);
                }
                return false;
            }
            return true;
        }
        return super.checkRecording(tip);
    }

    @Override
    public void screenOrientationChange(int orientation) {
        // Landscape always locks scrolling for multi-channel, non-demo wrappers; portrait unlocks
        // it only when this channel is not recording.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mWrapper.isDemo() && mWrapper.getChannelCount() > 1) {
                mRenderPipe.enableScroll(false);
            }
        } else {
            if (!isRecording(mChannel) && !mWrapper.isDemo() && mWrapper.getChannelCount() > 1) {
                mRenderPipe.enableScroll(true);
            }
        }
    }

    @Override
    public void rememberLastBackToTime(int time) {
        mWrapper.getDisplay().getCache().setLastBackToCloudTime(time);
    }

    @Override
    public boolean isNvrDevice() {
        return mWrapper != null && (mWrapper.isNVR() || mWrapper.isTouchNVR());
    }

    @Override
    public Bundle getCloudStoreBundle() {
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", realWrapper.getUID());
        bundle.putInt("channel", mChannel);
        bundle.putInt("from", 10);
        return bundle;
    }

    @Override
    public Bundle getCloudIntroductionBundle() {
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", realWrapper.getUID());
        bundle.putInt("channel", mChannel);
        bundle.putInt("from", 32);
        return bundle;
    }

    @Override
    public void showFreeCloudTip() {
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        boolean sameDay = DateUtil.isTheSameDay(HabitCache.getShowFreeCloudTipTime(realWrapper.getInfo().getEseeid()),
                System.currentTimeMillis(), "GMT");
        if (!sameDay) {
            if (realWrapper.getCloud().getFreeCloudGoodsInfo() != null) {
                if (getView() == null) {
                    return;
                }
                getView().showFreeCloudTip(realWrapper.getInfo().getEseeid(), realWrapper.getCloud().getFreeCloudGoodsInfo());
            }
        }
    }

    @Override
    public void bindTipFreeCloudDev() {
        if (getView() != null) {
            getView().showLoadingDialog();
        }
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        // The view's loading dialog is hidden when the result comes back, and a result of 1 is
        // shown as success.
        realWrapper.getCloud().createPromotionService(realWrapper.getCloud().getFreeCloudGoodsInfo(), new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer result, BaseInfo hr, IOException e) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                }
                if (getView() != null) {

                    getView().showAdCloudBuyResult(result == 1);
                }
            }
        });
    }

    /**
     * Its fields are mutable so onFrame can keep one instance and update its end time and
     * last-record flag instead of posting new tasks.
     */
    private class PlayOverRunnable implements Runnable {

        private boolean mLastPlay;
        private long mEndTimeMills;

        PlayOverRunnable(boolean last, long endTime) {
            mLastPlay = last;
            mEndTimeMills = endTime;
        }

        void setLastPlay(boolean last) {
            mLastPlay = last;
        }

        void setEndTimeMills(long endTimeMills) {
            mEndTimeMills = endTimeMills;
        }

        @Override
        public void run() {
            // Acts only while enabled: it stops playback and shows the end time. On the last
            // record it stops any recording without saving and hides the record status. Then it
            // reports completion and closes the logger span.
            if (isEnabled()) {
                stopPlay();
                EventControlContact.IView view = getView();
                if (view == null) {
                    return;
                }
                view.showPlayTime(mEndTimeMills);
                if (mLastPlay) {
                    if (mWrapper.isLvDevice()) {
                        if (mRenderPipe.isRecording()) {
                            mRenderPipe.stopRecording(false);
                            getView().hideRecordStatus();
                        }
                    } else {
                        if (mPlayer.isRecording(mChannel)) {
                            mPlayer.stopRecording(mChannel, false);
                            getView().hideRecordStatus();
                        }
                    }

                }
                view.showPlayCompleted(mLastPlay);
                mCloudLogger.stopPlayback();
                mCloudLogger.addPlaybackDur();
            }
            // Clearing the field makes the next qualifying frame create a new task instead of
            // updating a finished one.
            mPlayOverRunnable = null;
        }

    }

    @Override
    public boolean isSupportFastMode() {
        // Always returns true.
        return true;
    }

    @Override
    public void gotoTfCardSetting() {

    }

    @Override
    public List<EventProperty> findEvents(int position, int eventCount) {
        return null;
    }
}
