/*
 * Plays back one recorded cloud event for a single device channel: it fetches the event's M3U8
 * playlist, caches its TS segments into one local file, and gives that file to the connector's
 * native player. start reads PROP_CLOUD_EVENT, PROP_CLOUD_EVENT_NEXT and PROP_CHANNEL, then
 * performNewPlay either plays an existing cache, resumes a preloaded one, or downloads from
 * scratch; downloadEvent's TSSourceV2 callbacks save cache metadata through DataBus and call
 * playEvent, and after the first segment the next event is pre-downloaded. mPlayTag is a
 * generation counter that stop bumps so late async callbacks drop out, and mPlayerLock serialises
 * native start and stop on the thread pool. Native progress comes back through onProgress, which
 * posts OSD time text and frame callbacks to the surface view.
 */
package com.bravora.modulemain.cloud;

import android.text.TextUtils;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.ThreadPool;
import com.app.jagles.player.JAPlayer;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.player.listener.OnPlayProgressListener;
import com.dalvafen.http.cache.LocalCacheManager;
import com.dalvafen.http.cache.impl.HttpFileCache;
import com.dalvafen.http.cache.impl.TSSource;
import com.dalvafen.http.cache.impl.TSSourceV2;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.bravora.commonutils.utils.JAGson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;

public class JACloudPlayer extends JAPlayer implements OnPlayProgressListener {

    private static final String TAG = "JACloudPlayer";

    public static final String PROP_CLOUD_EVENT = "PROP_CLOUD_EVENT";
    public static final String PROP_CLOUD_EVENT_NEXT = "PROP_CLOUD_EVENT_NEXT";

    /**
     * isValidM3U8 requires the playlist text to start with this marker and end with M3U8_TAIL.
     */
    private static final String M3U8_HEAD = "#EXTM3U";
    private static final String M3U8_TAIL = "#EXT-X-ENDLIST";

    /**
     * Passed as the last argument of every getCacheFile call, so the current event and a
     * pre-downloaded next event resolve through the same naming scheme and performNewPlay can
     * later find a file written by preDownloadEvent.
     */
    private final String CLOUD_VIDEO_TS = "cloud_video_ts";

    /**
     * The download source for the event being played; stop cancels it and sets it to null.
     */
    private TSSourceV2 mCurrentTSSource;
    /**
     * The pre-download source for the next event; stop cancels it as well, and each new
     * pre-download replaces it.
     */
    private TSSourceV2 mCurrentTSSourceNext;

    /**
     * Generation counter captured by every async callback; stop increments it, so a callback whose
     * captured tag no longer matches returns without touching the player.
     */
    private final AtomicInteger mPlayTag;
    /**
     * Held around playerStartPlay and playerStopPlay, which both run on the thread pool, so a stop
     * cannot interleave with a start in progress.
     */
    private final ReentrantLock mPlayerLock;
    /**
     * Set to true inside the playEvent worker just before native start; stop only issues
     * playerStopPlay when it is true, and isPlaying reports it.
     */
    private boolean mPlayStarted;
    /**
     * Lets playEvent hand the file to the native player once per start, although onNextSource and
     * onDone call it repeatedly; onFail also only cleans up while it is still true.
     */
    private boolean mIsFirstPlay;

    /**
     * Written by start and resume through resetDataFormat and read in the runnable onProgress
     * posts to the surface view, so it is volatile.
     */
    private volatile SimpleDateFormat mDateFormat;
    /**
     * The event's start time in seconds; onProgress adds the playback offset to it to get the
     * wall-clock time shown.
     */
    private int mPlayTimeInSec;
    /**
     * Last progress value seen, or -1 before any progress since playEvent started, which makes the
     * next onProgress the first frame.
     */
    private int mPlayingDurationInSec;

    /**
     * The property map is seeded so start can read PROP_CHANNEL without a null unboxing, and the
     * device callback registered here is unregistered in release.
     */
    public JACloudPlayer(MonitorDevice camera) {
        super(camera);
        mPlayTag = new AtomicInteger(0);
        mPlayerLock = new ReentrantLock();
        mPlayStarted = false;
        mIsFirstPlay = true;
        mPlayingDurationInSec = -1;
        mCurrentTSSource = null;
        mCurrentTSSourceNext = null;
        mPropertyValue.put(PROP_CLOUD_EVENT, null);
        mPropertyValue.put(PROP_CLOUD_EVENT_NEXT, null);
        mPropertyValue.put("PROP_CHANNEL", 0);
        camera.registerEventCallback(mDeviceEventCallback);
    }

    @Override
    public void release() {
        if (!shouldRelease()) {
            return;
        }
        // The progress listener is cleared before super.release so the connector stops calling
        // onProgress on a released player.
        JAConnectorV2.getInstance().clearPlayProgressListener(this);
        if (mMonitorDevice != null) {
            mMonitorDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        super.release();
    }

    @Override
    public boolean start() {
        boolean isOK = super.start();
        if (isOK) {
            CloudEventProperty event = (CloudEventProperty) mPropertyValue.get(PROP_CLOUD_EVENT);
            CloudEventProperty eventNext = (CloudEventProperty) mPropertyValue.get(PROP_CLOUD_EVENT_NEXT);
            // The throw happens after super.start has already returned true, so a missing event
            // leaves the base class in its started state.
            if (event == null) {
                throw new IllegalStateException("Which event you want to play? See the property of PROP_CLOUD_EVENT.");
            }
            // First play init
            mIsFirstPlay = true;
            // Progress values are added to this base in onProgress.
            mPlayTimeInSec = event.getStartTime();
            int channel = (int) mPropertyValue.get("PROP_CHANNEL");
            MonitorCamera monitorCamera = mMonitorDevice.getCamera(channel);

            mRenderHelper.showLoading(channel);
            // The current tag is passed unchanged; only stop increments it, so callbacks started
            // here stay valid until the next stop.
            performNewPlay(mPlayTag.get(), event, eventNext, monitorCamera, event.getDuration(), channel);
            // Creates or refreshes the OSD date formatter; while it is null, onProgress shows no
            // date text.
            resetDataFormat();
        }
        return isOK;
    }

    @Override
    public boolean stop() {
        boolean isOK = super.stop();
        if (isOK) {
            // Incrementing first makes every pending download, metadata and playback callback from
            // this run see a stale tag.
            mPlayTag.incrementAndGet();
            int channel = (int) mPropertyValue.get("PROP_CHANNEL");

            if (mRenderHelper != null) {
                mRenderHelper.dismissLoading(channel);
            }

            if(mCurrentTSSource != null){
                mCurrentTSSource.cancel();
                mCurrentTSSource = null;
            }
            if(mCurrentTSSourceNext != null){
                mCurrentTSSourceNext.cancel();
                mCurrentTSSourceNext = null;
            }

            // Only a run whose playEvent worker actually started native playback needs a native
            // stop; the stop runs under the same lock as the start.
            if (mPlayStarted) {
                mPlayStarted = false;
                // Stops play in async mode.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mPlayerLock.lock();
                            JAConnectorV2.getInstance().playerStopPlay();
                        } finally {
                            mPlayerLock.unlock();
                        }
                    }
                });
            }
        }
        return isOK;
    }

    @Override
    public boolean pause() {
        // No tag bump here, so downloads keep running, but playEvent, onFail and progress handling
        // all return early while paused.
        boolean isPause = super.pause();
        if (isPause) {
            JAConnectorV2.getInstance().playerPausePlay();
        }
        return isPause;
    }

    @Override
    public boolean resume() {
        boolean isResume = super.resume();
        if (isResume) {
            JAConnectorV2.getInstance().playerResumePlay();
            // The device's OSD date format may have changed while paused, so the formatter is
            // rebuilt or re-patterned.
            resetDataFormat();
        }
        return isResume;
    }

    @Override
    public void capture(String fileName, int mediaType, int format) {
        // The result comes back asynchronously through the device callback's onCaptureResult;
        // format is not passed to the connector.
        JAConnectorV2.getInstance().playerCapture(fileName, mediaType);
    }

    @Override
    public void startRecording(String fileName, int segTime, boolean containAudio) {
        // State is only recorded when the native recorder reports it started; the duration starts
        // at 0 and grows in onRecordDuration.
        if (JAConnectorV2.getInstance().playerStartRecord(fileName)) {
            mTotalRecordDurations.put(segTime, 0);
            mRecordFiles.put(segTime, fileName);
            if (mRecordCallback != null)
                mRecordCallback.onRecordStart();
        }
    }

    @Override
    public boolean stopRecording(int segTime, boolean isEnd) {
        // Returns false when nothing is recording under this segTime, and then no native stop is
        // sent.
        String fileName = mRecordFiles.get(segTime);
        if (fileName == null) {
            return false;
        }
        JAConnectorV2.getInstance().playerStopRecord();
        mTotalRecordDurations.delete(segTime);
        mRecordFiles.remove(segTime);
        if (mRecordCallback != null) {
            mRecordCallback.onRecordStop(fileName, isEnd);
        }
        return true;
    }

    @Override
    public int getAllStreamSpeed() {
        return 0;
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * Removes PROP_CLOUD_EVENT from the incoming map so the base class never sees it, and returns
     * false when it was absent. An event equal to the stored one is a no-op and also leaves
     * PROP_CLOUD_EVENT_NEXT as stored; a different event is only accepted while stopped, and then
     * PROP_CLOUD_EVENT_NEXT is copied from the map, becoming null if missing, and stays in the map
     * for super.
     */
    private boolean handleCloudEvent(Map<String, Object> propertyValue) {
        Object object = propertyValue.remove(PROP_CLOUD_EVENT);
        if (object == null) {
            return false;
        }
        try {
            CloudEventProperty newEvent = (CloudEventProperty) object;
            CloudEventProperty newEventNext = (CloudEventProperty) propertyValue.get(PROP_CLOUD_EVENT_NEXT);

            boolean isSameUrl = newEvent.equals(mPropertyValue.get(PROP_CLOUD_EVENT));
            if (!isSameUrl) {
                if (!mIsStopped) {
                    throw new IllegalStateException("Must set after player stopped!");
                }
                mPropertyValue.put(PROP_CLOUD_EVENT, newEvent);
                mPropertyValue.put(PROP_CLOUD_EVENT_NEXT, newEventNext);
            }
            return true;
        } catch (ClassCastException e) {
            // A value that is not a CloudEventProperty, in either key, surfaces as
            // IllegalArgumentException instead of ClassCastException.
            throw new IllegalArgumentException("value of PROP_CLOUD_EVENT is illegal");
        }
    }

    /**
     * Strips PROP_CHANNEL from the incoming map and stores it; unlike the event, the channel may
     * change while playing, and a negative value is rejected.
     */
    private boolean handleCloudChannel(Map<String, Object> propertyValue) {
        Object object = propertyValue.remove("PROP_CHANNEL");
        if (object == null) {
            return false;
        }
        try {
            // The cast from Object unboxes an Integer; a Long or any other boxed type throws
            // ClassCastException and becomes IllegalArgumentException.
            int newChannel = (int) object;
            if (newChannel < 0) {
                throw new IllegalArgumentException("value of PROP_CHANNEL is small than 0");
            }
            mPropertyValue.put("PROP_CHANNEL", newChannel);
            return true;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_CHANNEL is illegal");
        }

    }

    @Override
    public void onPropertyChanged(Map<String, Object> propertyValue) {
        // Both handlers remove their keys before super runs, so the base class only handles the
        // remaining properties.
        handleCloudEvent(propertyValue);
        handleCloudChannel(propertyValue);
        super.onPropertyChanged(propertyValue);
    }

    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public int onRegisterParamGet() {
            return 2;
        }

        @Override
        public void onConnectChanged(MonitorDevice device, int state, final int channel) {
            // Device events are ignored while stopped or paused.
            if (mIsStopped || mIsPaused) {
                return;
            }
            if (state == 6) {
                // For state 6, the stream is reopened only when PROP_STREAM_STATE marks this
                // channel open, using the type stored for it in PROP_STREAM_TYPE; both arrays are
                // indexed by channel.
                boolean streamState[] = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
                if (streamState[channel]) {
                    int[] streamType = (int[]) mPropertyValue.get("PROP_STREAM_TYPE");
                    device.openStream(streamType[channel], channel);
                }
            } else if (state == 15) {
                // For state 15 the loading view is dismissed at once, and the first-frame listener
                // is posted to the surface view's thread.
                mRenderHelper.dismissLoading(channel);
                if (mOnRenderedFirstFrameListener != null) {
                    mJAGLSurfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnRenderedFirstFrameListener.onRenderedFirstFrame(device, channel);
                        }
                    });
                }
            }
        }

        @Override
        public void onCaptureResult(int result, int mediaType, int format) {
            if (mIsStopped || mIsPaused) {
                return;
            }
            if (mCaptureCallbackList != null && mCaptureCallbackList.size() > 0) {
                // A result of 1 is reported as success; any other value as failure.
                boolean isSuccess = result == 1;
                for (CaptureCallback callback : mCaptureCallbackList)
                    callback.onCapture(isSuccess, mediaType, format);
            }
        }

        @Override
        public void onRecordDuration(long recordDuration, int type) {
            if (mIsStopped || mIsPaused) {
                return;
            }
            // The running total is looked up under the current PROP_CHANNEL value, so it only
            // matches a recording started with that same segTime.
            int segTime = (int) mPropertyValue.get("PROP_CHANNEL");
            // -1 is the default for a key with no recording, and then the update is dropped.
            int duration = mTotalRecordDurations.get(segTime, -1);
            if (duration == -1) {
                return;
            }
            // Adds the reported increment to the running total, for example 4 plus 2 gives 6,
            // which is stored and passed on.
            int totalTime = (int) (duration + recordDuration);
            mTotalRecordDurations.put(segTime, totalTime);
            if (mRecordCallback != null) {
                mRecordCallback.onRecording(totalTime, segTime);
            }
        }
    };

    /**
     * The cache file is keyed by the camera's connect key, the channel plus event path, and the
     * event date. If it exists, DataBus returns its saved CloudVideoInfo: DONE plays the file and
     * pre-downloads the next event; PRELOAD plays the partial file at once and resumes the
     * download with startPreload set; any other state downloads again; unparsable metadata also
     * falls back to a fresh download.
     */
    private void performNewPlay(int playTag, CloudEventProperty event, CloudEventProperty eventNext, MonitorCamera camera, int duration, int channel) {
        File cacheFile = LocalCacheManager.getCacheFile("ts", 12, camera.getConnectKey(), camera.getChannel() + event.getPath(), event.getDate(), CLOUD_VIDEO_TS);
        if (cacheFile.exists()) {
            DataBus.requestForResult(DataBus.CODE_LOAD_CLOUD_VIDEO, new BusCallback() {
                @Override
                public void onDataAvailable(int code, String msg, IOException e) {
                    if (playTag != mPlayTag.get()) {
                        return;
                    }
                    // Only code 1 is acted on; other codes start neither playback nor a download.
                    if (code == 1) {
                        try {
                            CloudVideoInfo cacheVideoInfo = JAGson.getInstance().fromJson(msg, CloudVideoInfo.class);
                            if (cacheVideoInfo.getCacheStat() != CloudVideoInfo.CacheState.DONE.getState()) {
                                if (cacheVideoInfo.getCacheStat() == CloudVideoInfo.CacheState.PRELOAD.getState()) {
                                    playEvent(playTag, cacheFile.getAbsolutePath(), duration, channel);
                                    downloadEventAndPlay(playTag, event, eventNext, cacheFile, cacheVideoInfo, duration, channel, true);
                                } else {
                                    downloadEventAndPlay(playTag, event, eventNext, cacheFile, cacheVideoInfo, duration, channel, false);
                                }
                            } else {
                                playEvent(playTag, cacheFile.getAbsolutePath(), duration, channel);
                                if (eventNext != null) {
                                    performPreDownloadEvent(eventNext, channel);
                                }
                            }
                        } catch (Exception ex) {
                            //重新下载
                            downloadEventAndPlay(playTag, event, eventNext, cacheFile, new CloudVideoInfo(), duration, channel, false);
                        }
                    }
                }
            }, cacheFile.getAbsolutePath());
        } else {
            // With no file on disk, any saved metadata record for that path is deleted before
            // downloading from scratch.
            DataBus.request(DataBus.CODE_DELETE_CLOUD_VIDEO, cacheFile.getAbsolutePath());
            downloadEventAndPlay(playTag, event, eventNext, cacheFile, new CloudVideoInfo(), duration, channel, false);
        }
    }

    /**
     * Fetches the playlist text through event.getUrl. An empty body or an exception reports -10; a
     * body containing any of the three not-found markers reports -100; text that fails isValidM3U8
     * reports -70; otherwise the segments are downloaded. A stale tag ends the callback silently.
     */
    private void downloadEventAndPlay(final int playTag, final CloudEventProperty event, final CloudEventProperty eventNext, final File cacheFile, final CloudVideoInfo cacheVideoInfo, final int duration, final int channel, final boolean startPreload) {
        event.getUrl(new BusCallback() {
            @Override
            public void onDataAvailable(int code, String msg, IOException e) {
                if (playTag != mPlayTag.get()) {
                    return;
                }
                if (TextUtils.isEmpty(msg) || e != null) {
                    if (mOnPlayErrorListener != null) {
                        mOnPlayErrorListener.onPlayError(mMonitorDevice, -10, channel);
                    }
                    return;
                }
                if (!msg.contains("\"error\":3102") && !msg.contains("object is not exists") && !msg.contains("NoSuchKey")) {
                    String m3u8Content = msg.trim();
                    if (isValidM3U8(m3u8Content)) {
                        downloadEvent(playTag, msg, eventNext, cacheFile, new CloudVideoInfo(), duration, channel, startPreload);
                        return;
                    }
                    if (mOnPlayErrorListener != null) {
                        mOnPlayErrorListener.onPlayError(mMonitorDevice, -70, channel);
                    }
                } else {
                    if (mOnPlayErrorListener != null) {
                        mOnPlayErrorListener.onPlayError(mMonitorDevice, -100, channel);
                    }
                }
            }
        });
    }

    /**
     * Returns at once if a cache task is already running for this path, such as a pre-download of
     * the same event. Completed segment URLs are rebuilt from the saved JSON, falling back to an
     * empty array if the text is empty or not valid JSON.
     */
    private void downloadEvent(final int playTag, String m3u8Content, final CloudEventProperty eventNext, final File cacheFile, final CloudVideoInfo cacheVideoInfo, final int duration, final int channel, boolean startPreload) {
        if (LocalCacheManager.isRunning(cacheFile.getAbsolutePath())) {
            return;
        }
        cacheVideoInfo.setMediaCachePath(cacheFile.getAbsolutePath());

        JSONArray cacheJSONs = null;
        if (!TextUtils.isEmpty(cacheVideoInfo.getCompleteTs())) {
            try {
                cacheJSONs = new JSONArray(cacheVideoInfo.getCompleteTs());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final JSONArray tsJSONArray = cacheJSONs == null ? new JSONArray() : cacheJSONs;

        HttpFileCache httpFileCache = new HttpFileCache();
        // The fourth argument is 1 when resuming a preloaded file and otherwise the number of
        // segment URLs already recorded, which is 0 for fresh metadata.
        TSSourceV2 tsSource = new TSSourceV2(httpFileCache, cacheFile, m3u8Content, startPreload ? 1 : tsJSONArray.length());
        if (startPreload) {
            tsSource.setPreDownloadFile(cacheFile);
        }
        // Kept so stop can cancel this download.
        mCurrentTSSource = tsSource;

        tsSource.setEventListener(new TSSource.TSSourceEventListener() {
            @Override
            public void onDone() {
                // Marks the cache DONE and saves its final size; playEvent is a no-op if playback
                // already started from a segment.
                cacheVideoInfo.setCacheStat(CloudVideoInfo.CacheState.DONE.getState());
                cacheVideoInfo.setCacheSize(cacheFile.length());
                DataBus.request(DataBus.CODE_SAVE_CLOUD_VIDEO, cacheVideoInfo);
                playEvent(playTag, cacheFile.getAbsolutePath(), duration, channel);
            }

            @Override
            public void onNextSource(HttpFileCache.HttpFileSource httpFileSource) {
                // After each segment, metadata is updated and saved: the list count goes from null
                // or n to 1 or n plus 1, the state becomes AVAILABLE, and the URL is appended.
                // playEvent then starts native playback on the first segment only, because later
                // calls find mIsFirstPlay false.
                cacheVideoInfo.setDuration((int) tsSource.getTargetDuration());
                cacheVideoInfo.setM3u8ListCount((cacheVideoInfo.getM3u8ListCount() == null ? 0 : cacheVideoInfo.getM3u8ListCount()) + 1);
                cacheVideoInfo.setCacheStat(CloudVideoInfo.CacheState.AVAILABLE.getState());
                tsJSONArray.put(httpFileSource.getUrl());
                cacheVideoInfo.setCompleteTs(tsJSONArray.toString());
                cacheVideoInfo.setCacheSize(cacheFile.length());
                DataBus.request(DataBus.CODE_SAVE_CLOUD_VIDEO, cacheVideoInfo);

                playEvent(playTag, cacheFile.getAbsolutePath(), duration, channel);

                //开始一个预下载任务
                if (tsJSONArray.length() == 1 && eventNext != null) {
                    // The array length is 1 only right after the first segment of a fresh array,
                    // so the next event is pre-downloaded once per download.
                    performPreDownloadEvent(eventNext, channel);
                }
            }

            @Override
            public void onFail(int responseCode) {
                // Failures are dropped while stopped or paused and for stale tags.
                if (mIsStopped || mIsPaused || playTag != mPlayTag.get()) {
                    return;
                }
                // Cleanup only happens before playback started: the error -140 is reported, the
                // download cancelled, and both the metadata record and file deleted so the next
                // play starts fresh. After playback has started, failures are ignored.
                if (mIsFirstPlay && mMonitorDevice != null) {
                    // This local shadows the channel parameter and uses the channel currently in
                    // the properties.
                    int channel = (int) mPropertyValue.get("PROP_CHANNEL");
                    if (mOnPlayErrorListener != null) {
                        mOnPlayErrorListener.onPlayError(mMonitorDevice, -140, channel);
                    }
                    tsSource.cancel();
                    DataBus.request(DataBus.CODE_DELETE_CLOUD_VIDEO, cacheFile.getAbsolutePath());
                    cacheFile.delete();
                }
            }
        });

        // Registers the source with a new cache task on the file path, passing the same 12 as
        // getCacheFile.
        new LocalCacheManager.Builder().setCache(httpFileCache).clearFlag(cacheFile.getAbsolutePath()).build().put(tsSource, cacheFile.getAbsolutePath(), 12);
    }

    /**
     * Resolves the next event's cache path the same way performNewPlay does and does nothing if
     * that file already exists. Errors and not-found bodies are dropped silently, and no play tag
     * is checked, so a stop does not discard the playlist reply.
     */
    private void performPreDownloadEvent(CloudEventProperty eventNext, int channel) {
        MonitorCamera camera = mMonitorDevice.getCamera(channel);
        final File cacheFile = LocalCacheManager.getCacheFile("ts", 12, camera.getConnectKey(), camera.getChannel() + eventNext.getPath(), eventNext.getDate(), CLOUD_VIDEO_TS);
        if (cacheFile.exists()) {
            return;
        }
        eventNext.getUrl(new BusCallback() {
            @Override
            public void onDataAvailable(int code, String msg, IOException e) {
                if (TextUtils.isEmpty(msg) || e != null) {
                    return;
                }
                if (!msg.contains("\"error\":3102") && !msg.contains("object is not exists") && !msg.contains("NoSuchKey")) {
                    String m3u8Content = msg.trim();
                    if (isValidM3U8(m3u8Content)) {
                        preDownloadEvent(msg, cacheFile, new CloudVideoInfo());
                    }
                }
            }
        });
    }

    /**
     * Downloads only the first segment of the next event: after it arrives, the metadata is saved
     * as PRELOAD and the source is cancelled. performNewPlay later plays this partial file and
     * resumes it with startPreload set. A failure deletes both the record and the file.
     */
    private void preDownloadEvent(String m3u8Content, final File cacheFile, final CloudVideoInfo cacheVideoInfo) {
        if (LocalCacheManager.isRunning(cacheFile.getAbsolutePath())) {
            return;
        }
        cacheVideoInfo.setMediaCachePath(cacheFile.getAbsolutePath());

        JSONArray cacheJSONs = null;
        if (!TextUtils.isEmpty(cacheVideoInfo.getCompleteTs())) {
            try {
                cacheJSONs = new JSONArray(cacheVideoInfo.getCompleteTs());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final JSONArray tsJSONArray = cacheJSONs == null ? new JSONArray() : cacheJSONs;

        HttpFileCache httpFileCache = new HttpFileCache();
        // The offset is always 0 because a pre-download always begins with an empty segment list.
        TSSourceV2 tsSource = new TSSourceV2(httpFileCache, cacheFile, m3u8Content, 0);
        mCurrentTSSourceNext = tsSource;
        tsSource.setEventListener(new TSSource.TSSourceEventListener() {
            @Override
            public void onDone() {
            }

            @Override
            public void onNextSource(HttpFileCache.HttpFileSource httpFileSource) {
                cacheVideoInfo.setDuration((int) tsSource.getTargetDuration());
                cacheVideoInfo.setM3u8ListCount((cacheVideoInfo.getM3u8ListCount() == null ? 0 : cacheVideoInfo.getM3u8ListCount()) + 1);
                cacheVideoInfo.setCacheStat(CloudVideoInfo.CacheState.PRELOAD.getState());
                tsJSONArray.put(httpFileSource.getUrl());
                cacheVideoInfo.setCompleteTs(tsJSONArray.toString());
                cacheVideoInfo.setCacheSize(cacheFile.length());
                DataBus.request(DataBus.CODE_SAVE_CLOUD_VIDEO, cacheVideoInfo);

                tsSource.cancel();
            }

            @Override
            public void onFail(int responseCode) {
                tsSource.cancel();
                DataBus.request(DataBus.CODE_DELETE_CLOUD_VIDEO, cacheFile.getAbsolutePath());
                cacheFile.delete();
            }
        });

        new LocalCacheManager.Builder().setCache(httpFileCache).clearFlag(cacheFile.getAbsolutePath()).build().put(tsSource, cacheFile.getAbsolutePath(), 12);
    }

    /**
     * Starts native playback of the cache file once per start call. The early checks run on the
     * caller's thread; they are repeated under the lock on the pool thread because a stop, pause
     * or new tag can arrive before the task runs.
     */
    private void playEvent(final int playTag, final String cacheFilePath, final int duration, final int channel) {
        if (mIsStopped || mIsPaused || playTag != mPlayTag.get()) {
            return;
        }
        if (!mIsFirstPlay || mMonitorDevice == null) {
            return;
        }
        // Cleared before the task is queued, so further segment callbacks cannot queue a second
        // start.
        mIsFirstPlay = false;

        // Starts play in async mode.
        ThreadPool.initialize();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mPlayerLock.lock();
                    if (mIsStopped || mIsPaused || playTag != mPlayTag.get() || mMonitorDevice == null) {
                        return;
                    }
                    mPlayStarted = true;
                    // Reset so the first progress report of this playback counts as the first
                    // frame in onProgress.
                    mPlayingDurationInSec = -1;
                    MonitorCamera camera = mMonitorDevice.getCamera(channel);
                    if (camera != null) {
                        JAConnectorV2.getInstance().setPlayProgressListener(JACloudPlayer.this);
                        JAConnectorV2.getInstance().playerStartPlay(playTag, camera.getConnectKey(), cacheFilePath, duration, channel);
                        // The replay mode set before playback started is applied to the new native
                        // session.
                        JAConnectorV2.getInstance().playerChangeReplayMode(mCurrentReplayMode);
                    }
                } finally {
                    mPlayerLock.unlock();
                }
            }
        });
    }

    @Override
    public void onProgress(final int time, final int duration) {
        if (mIsStopped || mIsPaused) {
            return;
        }
        int lastPlayingDuration = mPlayingDurationInSec;
        if (time == lastPlayingDuration) {
            // Returns immediately if progress not changed.
            return;
        }

        final boolean isFirstFrame = lastPlayingDuration == -1;
        mPlayingDurationInSec = time;

        mJAGLSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                if (mIsStopped || mIsPaused) {
                    return;
                }
                // For example, start time 1000 and time 30 give 1030 seconds, or 1030000
                // milliseconds.
                long currentTime = (mPlayTimeInSec + time) * 1000L;
                if (mDateFormat != null) {
                    String day = mDateFormat.format(currentTime);
                    onOSDTextureAvailable2(day, currentTime);
                }
                int mChannel = (int) mPropertyValue.get("PROP_CHANNEL");
                // The OSD text is already updated before this check, so a negative value still
                // shows a date before error -70 is reported.
                if (duration < 0 || time < 0) {
                    if (mOnPlayErrorListener != null) {
                        mOnPlayErrorListener.onPlayError(mMonitorDevice, -70, mChannel);
                    }
                    return;
                }
                if (isFirstFrame) {
                    mRenderHelper.dismissLoading(mChannel);
                    if (mOnRenderedFirstFrameListener != null) {
                        mOnRenderedFirstFrameListener.onRenderedFirstFrame(mMonitorDevice, mChannel);
                    }
                }
                // Reads the field when the runnable runs, not the captured time, so frame
                // callbacks need a positive latest progress. The second argument is the event end
                // in seconds, for example 1000 plus a duration of 60 gives 1060.
                if (mPlayingDurationInSec > 0) {
                    if (mFrameResultListener != null) {
                        mFrameResultListener.onFrame(currentTime, mPlayTimeInSec + duration, mChannel);
                    }
                }
            }
        });
    }

    private boolean isValidM3U8(String m3u8Content) {
        // Besides the head and tail markers, the trimmed text must be at least 600 characters
        // long, so a short playlist is rejected as invalid.
        return !TextUtils.isEmpty(m3u8Content) && m3u8Content.length() >= 600
                && m3u8Content.startsWith(M3U8_HEAD) && m3u8Content.endsWith(M3U8_TAIL);
    }

    /**
     * Chooses the OSD pattern from the device's OSD format, only once the device options are
     * loaded; DDMMYYYY and MMDDYYYY map to day-first and month-first patterns, and anything else
     * keeps year-first. An existing formatter is re-patterned only when the pattern differs.
     */
    private void resetDataFormat() {
        if (mMonitorDevice != null) {
            String format = null;
            if (mMonitorDevice.getOptions().isGot()) {
                format = mMonitorDevice.getOptions().getOSDFormat(false);
            }

            String pattern = "yyyy-MM-dd HH:mm:ss";

            if (format != null) {
                switch (format) {
                    case "DDMMYYYY":
                        pattern = "dd-MM-yyyy HH:mm:ss";
                        break;
                    case "MMDDYYYY":
                        pattern = "MM-dd-yyyy HH:mm:ss";
                        break;
                    default:
                        break;
                }
            }
            if (mDateFormat != null) {
                if (!pattern.equals(mDateFormat.toPattern())) {
                    mDateFormat.applyPattern(pattern);
                }
            } else {
                mDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
                // GMT is used so the formatted text matches the computed seconds without a local
                // time zone offset being added.
                mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            }
        }
    }

    @Override
    public void setReplayMode(int mode) {
        super.setReplayMode(mode);
        // The mode is also pushed to the native player, which playEvent otherwise only sets when
        // playback starts.
        JAConnectorV2.getInstance().playerChangeReplayMode(mCurrentReplayMode);
    }

    @Override
    public boolean isPlaying(int channel) {
        // Returns whether playback started, whatever channel is asked about.
        return mPlayStarted;
    }
}
