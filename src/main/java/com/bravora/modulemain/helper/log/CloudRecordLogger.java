package com.bravora.modulemain.helper.log;

import android.content.Context;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bravora.commonutils.utils.DateUtil;
import com.dalvafen.http.log.CommonStsLog;

/**
 * Statistics record of cloud playback under the "CloudRecord" source, one a surface (by its hash):
 * a page shown again on that surface takes the same record back with restore(). Traffic is what
 * the app received (KB) while counting; playback time is in seconds. The counts start again once
 * the record has been sent, so a record restored after upload() holds only what came later.
 */
public class CloudRecordLogger extends CommonStsLog implements CloudRecordCollector {

    public static final String LOG_CLOUD_RECORD = "CloudRecord";
    public static final String LOG_KEY_DEVICE_ID = "DeviceID";
    public static final String LOG_KEY_CHANNEL = "Channel";
    public static final String LOG_KEY_RECORD_DATE = "RecordDate";
    public static final String LOG_KEY_TRAFFIC = "Traffic";
    public static final String LOG_KEY_PLAYBACK_DUR = "PlaybackDur";
    public static final String LOG_KEY_SPEED_PLAY_NUMS = "SpeedPlayNums";
    public static final String LOG_KEY_RESUME_NORMAL_PLAY_NUMS = "ResumeNormalPlayNums";
    public static final String LOG_KEY_INVALID_RECORD_NUMS = "InvalidRecordNums";

    /**
     * Records by surface hash. A new record for a hash already held replaces the old one, and
     * nothing here removes one.
     */
    private static final SparseArray<CloudRecordLogger> sLoggers = new SparseArray<>();

    private String mDeviceId;
    private int mChannel;
    private String mRecordDate;
    private long mTrafficBytes;
    /**
     * -1 while not counting, so a stop without a start, or a second stop, adds nothing.
     */
    private long mTrafficStart = -1;
    private long mPlaybackStart;
    private long mPlaybackStop;
    private long mPlaybackMillis;
    private int mSpeedPlayNums;
    private int mResumeNormalPlayNums;
    private int mInvalidRecordNums;
    private boolean mUploaded;

    /**
     * Registers itself at once, replacing any earlier record of the same hash.
     */
    public CloudRecordLogger(int hashcode) {
        synchronized (sLoggers) {
            sLoggers.put(hashcode, this);
        }
    }

    /** The record of the surface with that hash, or null where none was made. */
    public static CloudRecordCollector restore(int hashcode) {
        synchronized (sLoggers) {
            return sLoggers.get(hashcode);
        }
    }

    @Override
    public synchronized void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public synchronized void setChannel(int channel) {
        mChannel = channel;
    }

    @Override
    public synchronized int getChannel() {
        return mChannel;
    }

    @Override
    public synchronized void setRecordDate(long time) {
        // The time comes in milliseconds and is passed on in seconds.
        mRecordDate = DateUtil.longToYMdDate(time / 1000);
    }

    /** Bytes the app received so far, or 0 where the system does not count them. */
    private static long receivedBytes(Context context) {
        if (context == null) {
            return 0;
        }
        long bytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        // TrafficStats gives a negative value where it cannot count, and that is taken as 0.
        return bytes < 0 ? 0 : bytes;
    }

    @Override
    public synchronized void startRecordDataTraffic(Context context) {
        mTrafficStart = receivedBytes(context);
    }

    @Override
    public synchronized void stopRecordDataTraffic(Context context) {
        if (mTrafficStart < 0) {
            return;
        }
        // Clamped at 0 in case the counter reads lower than at the start. Example: start 1,000,000
        // and stop 3,048,576 add 2,048,576 bytes, which are sent as 2048 KB.
        mTrafficBytes += Math.max(0, receivedBytes(context) - mTrafficStart);
        mTrafficStart = -1;
    }

    @Override
    public synchronized void startPlayback() {
        mPlaybackStart = System.currentTimeMillis();
        // Clears the stop of an earlier run so it cannot pair with this start.
        mPlaybackStop = 0;
    }

    @Override
    public synchronized void stopPlayback() {
        // Without a start, a stop is ignored.
        if (mPlaybackStart > 0) {
            mPlaybackStop = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void addPlaybackDur() {
        // Only a full start/stop pair counts, and the pair is cleared either way, so a second call
        // adds nothing. Example: start 10,000 and stop 75,500 add 65,500 ms, which are sent as 65
        // s.
        if (mPlaybackStart > 0 && mPlaybackStop >= mPlaybackStart) {
            mPlaybackMillis += mPlaybackStop - mPlaybackStart;
        }
        mPlaybackStart = 0;
        mPlaybackStop = 0;
    }

    @Override
    public synchronized void addSpeedPlayNums() {
        mSpeedPlayNums++;
    }

    @Override
    public synchronized void addResumeNormalPlayNums() {
        mResumeNormalPlayNums++;
    }

    @Override
    public synchronized void addInvalidRecordNums() {
        mInvalidRecordNums++;
    }

    @Override
    public synchronized void upload() {
        super.upload();
    }

    @Override
    protected void beforeGenContent() {
        put(LOG_KEY_DEVICE_ID, mDeviceId);
        put(LOG_KEY_CHANNEL, mChannel);
        put(LOG_KEY_RECORD_DATE, mRecordDate == null ? "" : mRecordDate);
        // Truncated when sent: 1,500 bytes go as 1 KB, and 999 ms go as 0 s.
        put(LOG_KEY_TRAFFIC, (int) (mTrafficBytes / 1024));
        put(LOG_KEY_PLAYBACK_DUR, (int) (mPlaybackMillis / 1000));
        put(LOG_KEY_SPEED_PLAY_NUMS, mSpeedPlayNums);
        put(LOG_KEY_RESUME_NORMAL_PLAY_NUMS, mResumeNormalPlayNums);
        put(LOG_KEY_INVALID_RECORD_NUMS, mInvalidRecordNums);
        mUploaded = true;
        // The counts start again, but device, channel and date stay. Right after a send,
        // verifySelf is false until something new is counted.
        mTrafficBytes = 0;
        mPlaybackMillis = 0;
        mSpeedPlayNums = 0;
        mResumeNormalPlayNums = 0;
        mInvalidRecordNums = 0;
    }

    /** Sent only for a device where something was played or counted. */
    @Override
    protected boolean verifySelf() {
        return !TextUtils.isEmpty(mDeviceId) && (mTrafficBytes > 0 || mPlaybackMillis > 0
                || mSpeedPlayNums > 0 || mResumeNormalPlayNums > 0 || mInvalidRecordNums > 0);
    }

    @Override
    public String getSource() {
        return LOG_CLOUD_RECORD;
    }

    @Override
    public synchronized boolean isUploaded() {
        return mUploaded;
    }
}
