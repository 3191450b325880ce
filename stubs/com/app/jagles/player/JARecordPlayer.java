package com.app.jagles.player;

import android.os.Handler;
import android.os.Looper;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the camera SDK's player of card recordings (no decoding, no drawing). Before
 * start() the caller commits "PROP_CHANNEL", "PROP_EVENT" (the EventProperty played) and
 * "PROP_PLAY_TIME" (UTC second to start at). start() finds the recording at that time on the
 * stand-in camera's card (JAConnectorV2.searchRecords): after a short loading it shows the first
 * frame, then each second the frame's time (OSD text and FrameResultListener.onFrame(time in ms,
 * event end second, channel); mode 1 moves 4 seconds a second) until the event's end, where the
 * frames stop. No recording there: error -10 (-20 for a refused password). Capture and recording
 * work as for a live stream.
 */
public class JARecordPlayer extends JAPlayer {

    public static final String PROP_EVENT = "PROP_EVENT";
    public static final String PROP_PLAY_TIME = "PROP_PLAY_TIME";

    private static final long FIRST_FRAME_MILLIS = 300;
    private static final long TICK_MILLIS = 1000;
    private static final int FAST_SECONDS_PER_TICK = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SimpleDateFormat mOsdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /** The channel played, or -1. */
    private int mPlayChannel = -1;
    private int mPlayTimeInSec;
    private int mEndTimeInSec;
    private boolean mFramed;

    public JARecordPlayer(MonitorDevice device) {
        super(device);
        mPropertyValue.put("PROP_CHANNEL", 0);
        mPropertyValue.put(PROP_EVENT, null);
        mPropertyValue.put(PROP_PLAY_TIME, 0);
        mOsdFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public int getType() {
        return 2;
    }

    /** Plays from PROP_PLAY_TIME; false (with the error heard) where nothing can be played. */
    @Override
    public boolean start() {
        stop();
        int channel = (int) mPropertyValue.get("PROP_CHANNEL");
        EventProperty event = (EventProperty) mPropertyValue.get(PROP_EVENT);
        int time = (int) mPropertyValue.get(PROP_PLAY_TIME);
        super.start();
        if (mRenderHelper != null) {
            mRenderHelper.showLoading(channel);
        }
        int recordEnd = findRecordEnd(channel, time);
        if (recordEnd < 0) {
            int error = recordEnd == -2 && mMonitorDevice.isAuthFailed(channel) ? -20 : -10;
            super.stop();
            mHandler.post(() -> {
                if (mRenderHelper != null) {
                    mRenderHelper.dismissLoading(channel);
                }
                if (mOnPlayErrorListener != null) {
                    mOnPlayErrorListener.onPlayError(mMonitorDevice, error, channel);
                }
            });
            return false;
        }
        mPlayChannel = channel;
        mPlayTimeInSec = time;
        mEndTimeInSec = event != null ? event.getEndTime() : recordEnd;
        mFramed = false;
        mHandler.postDelayed(mFirstFrame, FIRST_FRAME_MILLIS);
        return true;
    }

    /** The end of the card recording holding the second; -1 where none, -2 when not connected. */
    private int findRecordEnd(int channel, int time) {
        if (!mMonitorDevice.awaitConnected(channel, 5000)) {
            return -2;
        }
        String found = JAConnectorV2.getInstance().searchRecords(mMonitorDevice.getConnectKey(), channel, time, time);
        if (found == null) {
            return -2;
        }
        try {
            JSONArray records = new JSONArray(found);
            int end = -1;
            for (int i = 0; i < records.length(); i++) {
                end = Math.max(end, records.getJSONArray(i).getInt(1));
            }
            return end;
        } catch (JSONException e) {
            return -1;
        }
    }

    private final Runnable mFirstFrame = new Runnable() {
        @Override
        public void run() {
            if (mPlayChannel < 0 || mIsPaused) {
                return;
            }
            mFramed = true;
            if (mRenderHelper != null) {
                mRenderHelper.dismissLoading(mPlayChannel);
            }
            if (mOnRenderedFirstFrameListener != null) {
                mOnRenderedFirstFrameListener.onRenderedFirstFrame(mMonitorDevice, mPlayChannel);
            }
            showFrame();
            scheduleTick();
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayChannel < 0 || mIsPaused) {
                return;
            }
            int step = mCurrentReplayMode == 1 ? FAST_SECONDS_PER_TICK : 1;
            mPlayTimeInSec = Math.min(mEndTimeInSec, mPlayTimeInSec + step);
            showFrame();
            recordSecond(mPlayChannel);
            scheduleTick();
        }
    };

    /** The frame of the time played: its OSD text and the frame listener; none past the end. */
    private void showFrame() {
        long millis = mPlayTimeInSec * 1000L;
        onOSDTextureAvailable2(mOsdFormat.format(millis), millis);
        if (mFrameResultListener != null) {
            mFrameResultListener.onFrame(millis, mEndTimeInSec, mPlayChannel);
        }
    }

    private void scheduleTick() {
        mHandler.removeCallbacks(mTick);
        if (mPlayTimeInSec < mEndTimeInSec) {
            mHandler.postDelayed(mTick, TICK_MILLIS);
        }
    }

    @Override
    public boolean stop() {
        int channel = mPlayChannel;
        if (!super.stop()) {
            return false;
        }
        mHandler.removeCallbacks(mFirstFrame);
        mHandler.removeCallbacks(mTick);
        if (channel >= 0) {
            stopRecording(channel, true);
            if (mRenderHelper != null) {
                mRenderHelper.dismissLoading(channel);
            }
        }
        mPlayChannel = -1;
        return true;
    }

    @Override
    public boolean pause() {
        if (!super.pause()) {
            return false;
        }
        mHandler.removeCallbacks(mFirstFrame);
        mHandler.removeCallbacks(mTick);
        return true;
    }

    @Override
    public boolean resume() {
        if (!super.resume()) {
            return false;
        }
        if (mPlayChannel >= 0) {
            if (mFramed) {
                scheduleTick();
            } else {
                mHandler.postDelayed(mFirstFrame, FIRST_FRAME_MILLIS);
            }
        }
        return true;
    }

    @Override
    public boolean isPlaying(int channel) {
        return !mIsStopped && !mIsPaused && channel >= 0 && channel == mPlayChannel;
    }
}
