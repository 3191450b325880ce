package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.CommonStsLog;

/**
 * Statistics record of one visit to a device's live screen, under the "Display" source: the
 * device UID, counts of the actions taken (snapshots, recordings, siren, album, messages, PTZ,
 * zoom, focus, stream changes, sound switches) and the last states seen (sound source, battery,
 * install mode, TF card, cruise, gestures). The host makes one per visit and sends it once with
 * upload() when the screen ends; a record without anything in it is not sent.
 */
public class DisplayLogCollector extends CommonStsLog {

    public static final String LOG_DISPLAY = "Display";
    public static final String LOG_KEY_UID = "UID";
    public static final String LOG_KEY_SOUND_ON = "SoundOn";
    public static final String LOG_KEY_SOUND_CNT = "SoundCnt";
    public static final String LOG_KEY_CAPTURE = "CaptureCnt";
    public static final String LOG_KEY_RECORD = "RecordCnt";
    public static final String LOG_KEY_BATTERY = "Battery";
    public static final String LOG_KEY_OOB = "OOB";
    public static final String LOG_KEY_TF_CARD = "TFCard";
    public static final String LOG_KEY_CRUISE_ON = "CruiseOn";
    public static final String LOG_KEY_GESTURE_ON = "GestureOn";
    public static final String LOG_KEY_MSG_ENTRY = "MsgEntryCnt";
    public static final String LOG_KEY_ALBUM = "AlbumCnt";
    public static final String LOG_KEY_ZOOM = "ZoomCnt";
    public static final String LOG_KEY_FOCUS = "FocusCnt";
    public static final String LOG_KEY_SELF_CHECK = "SelfCheckCnt";
    public static final String LOG_KEY_PTZ = "PTZCnt";
    public static final String LOG_KEY_ALARM = "AlarmCnt";
    public static final String LOG_KEY_SWITCH_STREAM = "SwitchStreamCnt";

    private final String mUid;
    /**
     * Only the last source is kept; mSoundCnt holds every switch.
     */
    private int mSoundOn = -1;
    private int mSoundCnt;
    private int mCapture;
    private int mRecord;
    /**
     * -1 means not reported, and -1 is sent as it stands. Any reported value, even 0, makes the
     * record worth sending.
     */
    private int mBattery = -1;
    private int mOob = -1;
    /**
     * Null until reported, and sent as an empty string.
     */
    private String mTfCardStatus;
    private int mCruiseOn = -1;
    private int mGestureOn = -1;
    private int mMsgEntry;
    private int mAlbum;
    private int mZoom;
    private int mFocus;
    private int mSelfCheck;
    private int mPtz;
    private int mAlarm;
    private int mSwitchStream;
    private boolean mUploaded;

    public DisplayLogCollector(String uid) {
        mUid = uid;
    }

    /** Sound was switched; source tells how (BaseDisplayPresenter.enableSound, 1..7). */
    public synchronized void soundOn(int source) {
        // Each switch both replaces the source and raises the count, so the source is never set
        // without a count.
        mSoundOn = source;
        mSoundCnt++;
    }

    /** A snapshot was taken. */
    public synchronized void capture() {
        mCapture++;
    }

    /** A recording was started. */
    public synchronized void record() {
        mRecord++;
    }

    /** The battery level the device reported, in percent. */
    public synchronized void battery(int percent) {
        mBattery = percent;
    }

    /** The install mode (OOB scene type) the device reported. */
    public synchronized void oob(int type) {
        mOob = type;
    }

    /** The TF-card status the device reported. */
    public synchronized void setTfCardStatus(String status) {
        mTfCardStatus = status;
    }

    /** Cruise was switched on (1) or off (0). */
    public synchronized void criuseOn(int on) {
        mCruiseOn = on;
    }

    /** PTZ gestures are on (1) or off (0). */
    public synchronized void gestureOn(int on) {
        mGestureOn = on;
    }

    /** The alarm messages were opened. */
    public synchronized void msgEntryCnt() {
        mMsgEntry++;
    }

    /** The album was opened. */
    public synchronized void albumCnt() {
        mAlbum++;
    }

    /** A PTZ zoom button was pressed. */
    public synchronized void zoomCnt() {
        mZoom++;
    }

    /** A PTZ focus button was pressed. */
    public synchronized void focusCnt() {
        mFocus++;
    }

    /** A PTZ self-check was run. */
    public synchronized void selfCheck() {
        mSelfCheck++;
    }

    /** The PTZ pad was used. */
    public synchronized void ptzControl() {
        mPtz++;
    }

    /** The siren was sounded. */
    public synchronized void alarmCnt() {
        mAlarm++;
    }

    /** The stream (definition) was changed. */
    public synchronized void switchStream() {
        mSwitchStream++;
    }

    /** Sends the record to the server's /log/upload, once; later calls do nothing. */
    @Override
    public synchronized void upload() {
        // mUploaded is set in beforeGenContent, and verifySelf also refuses once it is set.
        if (mUploaded) {
            return;
        }
        super.upload();
    }

    @Override
    protected void beforeGenContent() {
        // A null UID is sent as an empty string.
        put(LOG_KEY_UID, mUid == null ? "" : mUid);
        put(LOG_KEY_SOUND_ON, mSoundOn);
        put(LOG_KEY_SOUND_CNT, mSoundCnt);
        put(LOG_KEY_CAPTURE, mCapture);
        put(LOG_KEY_RECORD, mRecord);
        put(LOG_KEY_BATTERY, mBattery);
        put(LOG_KEY_OOB, mOob);
        put(LOG_KEY_TF_CARD, mTfCardStatus == null ? "" : mTfCardStatus);
        put(LOG_KEY_CRUISE_ON, mCruiseOn);
        put(LOG_KEY_GESTURE_ON, mGestureOn);
        put(LOG_KEY_MSG_ENTRY, mMsgEntry);
        put(LOG_KEY_ALBUM, mAlbum);
        put(LOG_KEY_ZOOM, mZoom);
        put(LOG_KEY_FOCUS, mFocus);
        put(LOG_KEY_SELF_CHECK, mSelfCheck);
        put(LOG_KEY_PTZ, mPtz);
        put(LOG_KEY_ALARM, mAlarm);
        put(LOG_KEY_SWITCH_STREAM, mSwitchStream);
        mUploaded = true;
    }

    @Override
    protected boolean verifySelf() {
        if (mUploaded) {
            return false;
        }
        // The sum of every action count. mSoundOn is left out because mSoundCnt already counts
        // each switch.
        int actions = mSoundCnt + mCapture + mRecord + mMsgEntry + mAlbum + mZoom + mFocus
                + mSelfCheck + mPtz + mAlarm + mSwitchStream;
        // Without any action, a record is still sent if the device reported any state, because
        // only -1 or null means nothing was seen.
        return actions > 0 || mCruiseOn >= 0 || mGestureOn >= 0 || mBattery >= 0 || mOob >= 0
                || mTfCardStatus != null;
    }

    @Override
    public String getSource() {
        return LOG_DISPLAY;
    }

    @Override
    public boolean isUploaded() {
        return mUploaded;
    }
}
