package com.dalvafen.bussiness.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;

import com.bravora.commonutils.pojo.Size;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What one surface shows of a player: the split into cells, each channel's loading, playing and
 * time text, the aspect and zoom state, and captures and recordings of what it shows. Video is
 * not decoded or drawn here; the state is what the screen above the surface shows.
 */
public class RenderPipe {

    /** Cells per split mode. */
    private static final int[] SPLIT_CELLS = {1, 4, 9, 16};

    /** Told when what the surface shows changes. */
    public interface OnRenderStateListener {

        void onRenderStateChanged(RenderPipe pipe);
    }

    private final DevicePlayer mPlayer;
    private final SurfaceView mSurfaceView;
    private final int mChannelCount;
    private final boolean[] mLoading;
    private final boolean[] mShown;
    private final String[] mOSD;
    private final boolean[] mKeepAspect;

    private int mDisplayMode;
    private int mSplitMode;
    private boolean mScrollEnabled = true;
    private boolean mDoubleClickEnabled = true;
    private int mRecordingChannel = -1;
    private CaptureCallback mCaptureCallback;
    private RecordCallback mRecordCallback;
    private OnRenderStateListener mStateListener;

    public RenderPipe(DevicePlayer player, SurfaceView surfaceView, int channelCount) {
        mPlayer = player;
        mSurfaceView = surfaceView;
        // A count below 1 gives one channel, so the per-channel arrays are never empty.
        mChannelCount = Math.max(1, channelCount);
        mLoading = new boolean[mChannelCount];
        mShown = new boolean[mChannelCount];
        mOSD = new String[mChannelCount];
        mKeepAspect = new boolean[mChannelCount];
        // Every channel keeps its aspect until switchFullScreenEnableKeepAspect sets all channels
        // at once.
        java.util.Arrays.fill(mKeepAspect, true);
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public void setOnRenderStateListener(OnRenderStateListener listener) {
        mStateListener = listener;
        // A new listener hears the current state right away.
        notifyState();
    }

    private void notifyState() {
        if (mStateListener != null) {
            // post runs the listener on the view's UI thread. The field is read again there
            // because the listener may have been cleared before the post ran. Each change posts
            // its own call.
            mSurfaceView.post(() -> {
                if (mStateListener != null) {
                    mStateListener.onRenderStateChanged(this);
                }
            });
        }
    }

    /** 0 plain; above 0 a panorama mode. */
    public int getDisplayMode() {
        return mDisplayMode;
    }

    public int getSplitMode() {
        return mSplitMode;
    }

    /** mode indexes the cell counts 1, 4, 9, 16. */
    public void setSplit(int mode) {
        // An out-of-range mode is clamped: -1 gives 0 (1 cell), 7 gives 3 (16 cells).
        mSplitMode = Math.max(0, Math.min(mode, SPLIT_CELLS.length - 1));
        notifyState();
    }

    public int getSplitCells() {
        return SPLIT_CELLS[mSplitMode];
    }

    /** The size of the frames the channel plays, or null when it shows none. */
    public Size getFrameSize(int channel) {
        if (channel < 0 || channel >= mChannelCount || !mShown[channel]) {
            return null;
        }
        // The property must hold an int[] or an Integer here. A null value fails on unboxing.
        int type = (int) mPlayer.getProperty().get("PROP_STREAM_TYPE", channel);
        // Type 0 (main stream) gives 1920x1080. Any other type gives 640x360.
        return type == 0 ? new Size(1920, 1080) : new Size(640, 360);
    }

    public boolean isKeepAspect(int channel) {
        return channel >= 0 && channel < mChannelCount && mKeepAspect[channel];
    }

    /** keepAspect false stretches the video over the whole cell. */
    public void switchFullScreenEnableKeepAspect(boolean keepAspect) {
        java.util.Arrays.fill(mKeepAspect, keepAspect);
        notifyState();
    }

    public void enableScroll(boolean enable) {
        mScrollEnabled = enable;
    }

    public boolean isScrollEnabled() {
        return mScrollEnabled;
    }

    public void enableDoubleClick(boolean enable) {
        mDoubleClickEnabled = enable;
    }

    public boolean isDoubleClickEnabled() {
        return mDoubleClickEnabled;
    }

    public void showLoading(int channel) {
        if (channel >= 0 && channel < mChannelCount) {
            mLoading[channel] = true;
            notifyState();
        }
    }

    public void dismissLoading(int channel) {
        if (channel >= 0 && channel < mChannelCount) {
            mLoading[channel] = false;
            notifyState();
        }
    }

    public boolean isLoading(int channel) {
        // No range check here, unlike the setters: channel must be within 0 to count - 1.
        return mLoading[channel];
    }

    /** A frame of the channel is on the surface (false: it shows nothing). */
    public void setShown(int channel, boolean shown) {
        if (channel >= 0 && channel < mChannelCount) {
            mShown[channel] = shown;
            if (!shown) {
                // Hiding also drops the time text, so a channel shown again does not carry stale
                // time.
                mOSD[channel] = null;
            }
            notifyState();
        }
    }

    public boolean isShown(int channel) {
        return mShown[channel];
    }

    /** The time text drawn over the channel. */
    public void setOSD(int channel, String text) {
        if (channel >= 0 && channel < mChannelCount) {
            mOSD[channel] = text;
            notifyState();
        }
    }

    public String getOSD(int channel) {
        return mOSD[channel];
    }

    /** Zooms back to the whole picture; no renderer zooms here, so the cells are only shown anew. */
    public void resetScaleScreenInDuration(int millis) {
        notifyState();
    }

    /** Writes the channel's current frame as a JPEG; the result comes through the capture callback. */
    public void capture(String path, int code, int channel) {
        Size size = getFrameSize(channel);
        // When the channel shows nothing, no file is written, but the callback still hears false.
        boolean success = size != null && writeFrame(path, size);
        if (mCaptureCallback != null) {
            mCaptureCallback.onCapture(success, channel, code);
        }
    }

    /** A plain dark frame of the given size, as the picture of a stream that is not decoded. */
    public static boolean writeFrame(String path, Size size) {
        File file = new File(path);
        File dir = file.getParentFile();
        // The exists check comes first because mkdirs() returns false for a directory that already
        // exists.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // A quarter of the frame size: 1920x1080 gives 480x270, and 640x360 gives 160x90.
        Bitmap frame = Bitmap.createBitmap(size.getWidth() / 4, size.getHeight() / 4, Bitmap.Config.RGB_565);
        frame.eraseColor(Color.rgb(24, 32, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Frees the bitmap's pixels whether compress succeeded or threw.
            frame.recycle();
        }
    }

    /** Records the channel through the player; progress comes through the record callback. */
    public void startRecording(String path, int channel) {
        // Only the last channel started is remembered for stopRecording and isRecording.
        mRecordingChannel = channel;
        // The callback is set before the start, so the player's start events reach it.
        mPlayer.setRecordCallback(mRecordCallback);
        mPlayer.startRecording(path, channel, true);
    }

    public void stopRecording(boolean save) {
        if (mRecordingChannel >= 0) {
            mPlayer.stopRecording(mRecordingChannel, save);
            // Reset to -1 so a second stop does nothing.
            mRecordingChannel = -1;
        }
    }

    public boolean isRecording() {
        // True only while this pipe started a recording and the player still reports it.
        return mRecordingChannel >= 0 && mPlayer.isRecording(mRecordingChannel);
    }

    /** Panorama cruise: the view turns by itself. Only a panorama mode can cruise. */
    public boolean cruise(boolean start) {
        return mDisplayMode > 0;
    }

    public void setCaptureCallback(CaptureCallback callback) {
        mCaptureCallback = callback;
    }

    public void setRecordCallback(RecordCallback callback) {
        mRecordCallback = callback;
    }
}
