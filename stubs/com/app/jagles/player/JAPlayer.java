package com.app.jagles.player;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.SurfaceView;

import com.app.jagles.connect.JAConnectorV2;
import com.bravora.commonutils.pojo.Size;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.talk.TalkingCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayerProperty;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.bussiness.player.listener.OnRenderedFirstFrameListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the camera SDK's player (its decoder and GL renderer can't be had here). It decodes
 * and draws no video: an opened live stream reports its first frame after a short delay, then the
 * time of each second it plays as the channel's OSD text; a capture writes a plain frame as a
 * JPEG; a recording writes a file that grows each second, reports its duration as it goes, and ends
 * as an MP4 whose one video track carries that duration (no frames); talk, its
 * mode and whether the phone speaks are kept by the stand-in camera (JAConnectorV2) under "Talk",
 * and while it speaks the talking callback hears a made-up voice level each second. Players of
 * recordings (JARecordPlayer, the cloud player) build on it: their "PROP_CHANNEL" channel shows
 * the time of the recording played.
 */
public class JAPlayer implements DevicePlayer, PlayerProperty.Owner {

    private static final long FIRST_FRAME_MILLIS = 300;
    private static final long TICK_MILLIS = 1000;

    protected final Map<String, Object> mPropertyValue = new HashMap<>();
    protected MonitorDevice mMonitorDevice;
    protected boolean mIsStopped = true;
    protected boolean mIsPaused;
    protected final List<CaptureCallback> mCaptureCallbackList = new CopyOnWriteArrayList<>();
    protected RecordCallback mRecordCallback;
    protected final SparseIntArray mTotalRecordDurations = new SparseIntArray();
    protected final SparseArray<String> mRecordFiles = new SparseArray<>();
    protected RenderPipe mRenderHelper;
    protected SurfaceView mJAGLSurfaceView;
    protected OnRenderedFirstFrameListener mOnRenderedFirstFrameListener;
    protected OnPlayErrorListener mOnPlayErrorListener;
    protected FrameResultListener mFrameResultListener;
    protected int mChannel;
    protected int mCurrentReplayMode;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PlayerProperty mProperty;
    private int mUsers = 1;
    private boolean mAudio;
    private int mTalkChannel = -1;
    private int mTalkMode;
    private boolean mSpeaking;
    private TalkingCallback mTalkingCallback;

    public JAPlayer(MonitorDevice device) {
        mMonitorDevice = device;
        int count = Math.max(1, device.getChannelCount());
        mPropertyValue.put("PROP_STREAM_STATE", new boolean[count]);
        mPropertyValue.put("PROP_STREAM_TYPE", new int[count]);
        mProperty = new PlayerProperty(mPropertyValue, this);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public RenderPipe bindSurfaceView(SurfaceView surfaceView) {
        mJAGLSurfaceView = surfaceView;
        mRenderHelper = new RenderPipe(this, surfaceView, mMonitorDevice.getChannelCount());
        return mRenderHelper;
    }

    @Override
    public RenderPipe getCurrentRender() {
        return mRenderHelper;
    }

    @Override
    public void reuse() {
        mUsers++;
    }

    /** True when the last user lets go. */
    protected boolean shouldRelease() {
        return --mUsers <= 0;
    }

    @Override
    public void release() {
        if (mUsers > 0 && !shouldRelease()) {
            return;
        }
        stop();
        closeTalk();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public PlayerProperty getProperty() {
        return mProperty;
    }

    @Override
    public void onPropertyChanged(Map<String, Object> propertyValue) {
        mPropertyValue.putAll(propertyValue);
    }

    private boolean[] streamState() {
        return (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
    }

    @Override
    public boolean openStream(int channel, int streamType) {
        boolean[] state = streamState();
        if (channel < 0 || channel >= state.length) {
            return false;
        }
        if (!mMonitorDevice.awaitConnected(channel, 5000)) {
            int error = mMonitorDevice.isAuthFailed(channel) ? -20 : -10;
            mHandler.post(() -> {
                if (mOnPlayErrorListener != null) {
                    mOnPlayErrorListener.onPlayError(mMonitorDevice, error, channel);
                }
            });
            return false;
        }
        ((int[]) mPropertyValue.get("PROP_STREAM_TYPE"))[channel] = streamType;
        boolean wasOpen = state[channel];
        state[channel] = true;
        mIsStopped = false;
        if (!wasOpen) {
            if (mRenderHelper != null) {
                mRenderHelper.showLoading(channel);
            }
            mHandler.postDelayed(() -> onFirstFrame(channel), FIRST_FRAME_MILLIS);
        }
        scheduleTick();
        return true;
    }

    private void onFirstFrame(int channel) {
        if (!streamState()[channel]) {
            return;
        }
        if (mRenderHelper != null) {
            mRenderHelper.dismissLoading(channel);
            mRenderHelper.setShown(channel, true);
        }
        onOSDTextureAvailable2(osdText(System.currentTimeMillis()), System.currentTimeMillis());
        if (mOnRenderedFirstFrameListener != null) {
            mOnRenderedFirstFrameListener.onRenderedFirstFrame(mMonitorDevice, channel);
        }
    }

    private static String osdText(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time);
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            boolean[] state = streamState();
            boolean any = false;
            long now = System.currentTimeMillis();
            for (int channel = 0; channel < state.length; channel++) {
                if (!state[channel]) {
                    continue;
                }
                any = true;
                if (mRenderHelper != null && mRenderHelper.isShown(channel)) {
                    mRenderHelper.setOSD(channel, osdText(now));
                }
                recordSecond(channel);
            }
            if (mTalkingCallback != null && mSpeaking) {
                mTalkingCallback.show(0, (now / TICK_MILLIS % 5) / 5f + 0.1f, 0.1f);
            }
            if (any || mSpeaking) {
                mHandler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    private void scheduleTick() {
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MILLIS);
    }

    /**
     * The time text of the played second, drawn over the channel being played: the open live
     * streams, or for a player of recordings the channel of its "PROP_CHANNEL", which then shows
     * a frame.
     */
    protected void onOSDTextureAvailable2(String text, long time) {
        if (mRenderHelper == null) {
            return;
        }
        Object playback = mPropertyValue.get("PROP_CHANNEL");
        if (playback instanceof Integer) {
            int channel = (Integer) playback;
            mRenderHelper.setShown(channel, true);
            mRenderHelper.setOSD(channel, text);
            return;
        }
        boolean[] state = streamState();
        for (int channel = 0; channel < state.length; channel++) {
            if (state[channel]) {
                mRenderHelper.setOSD(channel, text);
            }
        }
    }

    @Override
    public void closeStream(int channel) {
        boolean[] state = streamState();
        if (channel < 0 || channel >= state.length || !state[channel]) {
            return;
        }
        stopRecording(channel, true);
        state[channel] = false;
        if (mRenderHelper != null) {
            mRenderHelper.dismissLoading(channel);
            mRenderHelper.setShown(channel, false);
        }
    }

    @Override
    public boolean start() {
        mIsStopped = false;
        mIsPaused = false;
        return true;
    }

    /** Closes every stream. False when already stopped. */
    @Override
    public boolean stop() {
        if (mIsStopped) {
            return false;
        }
        boolean[] state = streamState();
        for (int channel = 0; channel < state.length; channel++) {
            closeStream(channel);
        }
        mIsStopped = true;
        mIsPaused = false;
        return true;
    }

    @Override
    public boolean pause() {
        if (mIsStopped || mIsPaused) {
            return false;
        }
        mIsPaused = true;
        return true;
    }

    @Override
    public boolean resume() {
        if (!mIsPaused) {
            return false;
        }
        mIsPaused = false;
        return true;
    }

    @Override
    public boolean isPaused() {
        return mIsPaused;
    }

    @Override
    public boolean isPlaying(int channel) {
        boolean[] state = streamState();
        return !mIsStopped && !mIsPaused && channel >= 0 && channel < state.length && state[channel];
    }

    @Override
    public void setReplayMode(int mode) {
        mCurrentReplayMode = mode;
    }

    @Override
    public int getCurrentReplayMode() {
        return mCurrentReplayMode;
    }

    /** KB/s of the open streams: 128 for a main stream, 32 for a sub stream. */
    @Override
    public int getAllStreamSpeed() {
        boolean[] state = streamState();
        int[] type = (int[]) mPropertyValue.get("PROP_STREAM_TYPE");
        int speed = 0;
        for (int channel = 0; channel < state.length; channel++) {
            if (state[channel]) {
                speed += type[channel] == 0 ? 128 : 32;
            }
        }
        return speed;
    }

    @Override
    public void enableAudio(boolean enable) {
        mAudio = enable;
    }

    @Override
    public boolean isAudioEnabled() {
        return mAudio;
    }

    @Override
    public boolean openTalk(int channel, boolean twoWay) {
        if (!mMonitorDevice.isConnected(channel) || !setTalk(channel, true, twoWay ? 2 : 1, false)) {
            return false;
        }
        mTalkChannel = channel;
        mTalkMode = twoWay ? 2 : 1;
        return true;
    }

    /** The camera keeps the talk state under "Talk". */
    private boolean setTalk(int channel, boolean open, int mode, boolean speaking) {
        return JAConnectorV2.getInstance().setOptions(mMonitorDevice.getConnectKey(), channel,
                "{\"Talk\":{\"Open\":" + open + ",\"Mode\":" + mode + ",\"Speaking\":" + speaking + "}}") == 0;
    }

    @Override
    public void speak(boolean speaking) {
        if (mTalkChannel < 0 || !setTalk(mTalkChannel, true, mTalkMode, speaking)) {
            return;
        }
        mSpeaking = speaking;
        if (speaking) {
            scheduleTick();
        }
    }

    @Override
    public void closeTalk() {
        if (mTalkChannel < 0) {
            return;
        }
        setTalk(mTalkChannel, false, 0, false);
        mTalkChannel = -1;
        mSpeaking = false;
    }

    @Override
    public void setTalkingCallback(TalkingCallback callback) {
        mTalkingCallback = callback;
    }

    @Override
    public TalkingCallback getTalkingCallback() {
        return mTalkingCallback;
    }

    @Override
    public void capture(String fileName, int code, int channel) {
        Size size = mRenderHelper == null ? null : mRenderHelper.getFrameSize(channel);
        boolean success = size != null && RenderPipe.writeFrame(fileName, size);
        mHandler.post(() -> {
            for (CaptureCallback callback : mCaptureCallbackList) {
                callback.onCapture(success, channel, code);
            }
        });
    }

    @Override
    public void startRecording(String fileName, int channel, boolean containAudio) {
        if (!isPlaying(channel) || mRecordFiles.get(channel) != null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            out.write(new byte[0]);
        } catch (IOException e) {
            return;
        }
        mRecordFiles.put(channel, fileName);
        mTotalRecordDurations.put(channel, 0);
        if (mRecordCallback != null) {
            mRecordCallback.onRecordStart();
        }
    }

    /** One second more of the channel's recording. */
    protected void recordSecond(int channel) {
        String fileName = mRecordFiles.get(channel);
        if (fileName == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(fileName, true)) {
            out.write(new byte[1024]);
        } catch (IOException e) {
            stopRecording(channel, false);
            return;
        }
        int total = mTotalRecordDurations.get(channel) + (int) TICK_MILLIS;
        mTotalRecordDurations.put(channel, total);
        if (mRecordCallback != null) {
            mRecordCallback.onRecording(total, channel);
        }
    }

    @Override
    public boolean stopRecording(int channel, boolean isEnd) {
        String fileName = mRecordFiles.get(channel);
        if (fileName == null) {
            return false;
        }
        int duration = mTotalRecordDurations.get(channel);
        mRecordFiles.remove(channel);
        mTotalRecordDurations.delete(channel);
        try {
            writeMp4(fileName, duration);
        } catch (IOException e) {
            isEnd = false;
        }
        if (mRecordCallback != null) {
            mRecordCallback.onRecordStop(fileName, isEnd);
        }
        return true;
    }

    /**
     * Puts the MP4 boxes that describe one video track of durationMillis (ftyp, moov with mvhd,
     * tkhd, mdhd and a "vide" hdlr) before the recorded bytes, which stand as its mdat.
     */
    public static void writeMp4(String fileName, int durationMillis) throws IOException {
        File file = new File(fileName);
        byte[] data = Files.readAllBytes(file.toPath());
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(header);
        out.writeInt(20);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isom");
        int mvhd = 108, tkhd = 92, mdhd = 32, hdlr = 33;
        int mdia = 8 + mdhd + hdlr, trak = 8 + tkhd + mdia;
        out.writeInt(8 + mvhd + trak);
        out.writeBytes("moov");
        out.writeInt(mvhd);
        out.writeBytes("mvhd");
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(1000);
        out.writeInt(durationMillis);
        out.writeInt(0x10000);
        out.writeShort(0x100);
        out.write(new byte[10]);
        writeMatrix(out);
        out.write(new byte[24]);
        out.writeInt(2);
        out.writeInt(trak);
        out.writeBytes("trak");
        out.writeInt(tkhd);
        out.writeBytes("tkhd");
        out.writeInt(3);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(1);
        out.writeInt(0);
        out.writeInt(durationMillis);
        out.write(new byte[16]);
        writeMatrix(out);
        out.writeInt(640 << 16);
        out.writeInt(360 << 16);
        out.writeInt(mdia);
        out.writeBytes("mdia");
        out.writeInt(mdhd);
        out.writeBytes("mdhd");
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(1000);
        out.writeInt(durationMillis);
        out.writeInt(0x55C40000);
        out.writeInt(hdlr);
        out.writeBytes("hdlr");
        out.writeInt(0);
        out.writeInt(0);
        out.writeBytes("vide");
        out.write(new byte[13]);
        out.writeInt(8 + data.length);
        out.writeBytes("mdat");
        try (FileOutputStream mp4 = new FileOutputStream(file)) {
            mp4.write(header.toByteArray());
            mp4.write(data);
        }
    }

    private static void writeMatrix(DataOutputStream out) throws IOException {
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        for (int value : matrix) {
            out.writeInt(value);
        }
    }

    @Override
    public boolean isRecording(int channel) {
        return mRecordFiles.get(channel) != null;
    }

    @Override
    public void addCaptureCallback(CaptureCallback callback) {
        if (!mCaptureCallbackList.contains(callback)) {
            mCaptureCallbackList.add(callback);
        }
    }

    @Override
    public void setRecordCallback(RecordCallback callback) {
        mRecordCallback = callback;
    }

    @Override
    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
        mOnRenderedFirstFrameListener = listener;
    }

    @Override
    public void setOnPlayErrorListener(OnPlayErrorListener listener) {
        mOnPlayErrorListener = listener;
    }

    @Override
    public void setFrameResultListener(FrameResultListener listener) {
        mFrameResultListener = listener;
    }
}
