/*
 * Presenter base for a live device display that resolves the device, camera and wrapper from the
 * arguments and sends capture, recording and cruise requests either to the RenderPipe (display
 * mode above 0, or a C-chip device) or to the DevicePlayer. It also receives their callbacks:
 * capture results are matched by code to a user snapshot, a snapshot taken after recording, or
 * pending thumbnail requests, and recording progress is posted to the view through the GL surface
 * view. Saved photos and videos are passed to the system gallery. setArguments must run before the
 * channel, capture and record methods, since they use mWrapper and mDevice without null checks.
 * mRenderPipe and mPlayer are not assigned in this class, and callbacks are registered only once
 * both exist.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.app.jagles.util.DisplayUtil;
import com.app.jagles.util.Memory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderedFirstFrameListener;
import com.dalvafen.bussiness.pojo.CaptureRequest;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.CommonConstant;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.MediaUtil;
import com.bravora.modulemain.mvpdisplay.view.IBaseDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.IPlayView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

/**
 * Implements the capture, record and first-frame listener interfaces so the player and pipe report
 * back here; setEnabled registers this object with them.
 */
public abstract class BaseDisplayPresenter<V extends IPlayView> extends BasePresenter<V> implements IBaseDisplayPresenter<V>, CaptureCallback, RecordCallback, OnRenderedFirstFrameListener {

    /**
     * Set in setArguments from the uid, to either a device or a group wrapper, and cleared in
     * onDetach.
     */
    protected DeviceWrapper mWrapper;

    protected MonitorDevice mDevice;

    /**
     * Follows mChannel; setArguments and selectChannel both refresh it from mDevice.
     */
    protected MonitorCamera mCamera;

    protected RenderPipe mRenderPipe;

    protected DevicePlayer mPlayer;

    /**
     * Read from the "from" argument, defaulting to 0.
     */
    protected int mFrom;

    /**
     * Starts true; onCapture and onRenderedFirstFrame do nothing while it is false.
     */
    private boolean mEnabled = true;
    /**
     * Stays 0 until selectChannel runs, so setArguments picks camera 0 unless the channel was
     * selected earlier.
     */
    protected int mChannel;
    /**
     * Pending user snapshot; only one is held, so a second capture() before the callback replaces
     * the first.
     */
    private CaptureRequest mCaptureRequest;

    /**
     * Snapshot taken after a successful recording; cleared when its callback arrives in onCapture.
     */
    private CaptureRequest mCaptureForRecord;

    /**
     * Previous audio state given through setOldSoundStare, compared with the new state in
     * enableSound to pick the logged source.
     */
    private boolean oldAudioState;
    /**
     * Thumbnail requests keyed by capture code; created lazily in captureThumb and emptied entry
     * by entry in onCapture.
     */
    private SparseArray<CaptureRequest> mCaptureRequests;
    /**
     * Code of the latest original-stream panorama thumbnail capture; 0 means none pending, which
     * cannot clash because generated codes range from 1 to 65536.
     */
    private int mCaptureCode4OriginPanorama = 0;

    /**
     * 上次刷新录制状态时的录制时长（单位：ms）
     */
    private int mLastRecordDurationInMillis = 0;

    @Override
    public void onDetach() {
        mRenderPipe = null;
        mWrapper = null;
        mDevice = null;
        mCamera = null;
        // The player is released but the reference is kept.
        if (mPlayer != null) {
            mPlayer.release();
        }

        super.onDetach();
    }

    @Override
    public final void setArguments(Bundle arguments) {
        String uid = arguments.getString("uid_key");
        mFrom = arguments.getInt("from", 0);
        // Devices are searched first and groups second; if neither knows the uid, mWrapper stays
        // null and the next line throws a NullPointerException.
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
        mDevice = mWrapper.getDevice();
        mCamera = mDevice.getCamera(mChannel);
    }

    @Override
    public void selectChannel(int channel) {
        mChannel = channel;
        mCamera = mDevice.getCamera(channel);
        // Sound follows the selected channel as well as the camera.
        mDevice.setPlayAudioIndex(channel);
    }

    @Override
    public final boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void setEnabled(boolean enabled, boolean followSwitch) {
        mEnabled = enabled;
        // Callbacks are registered only when enabling and only once both the pipe and the player
        // exist; disabling leaves them registered and relies on mEnabled checks in the callbacks.
        if (enabled && mRenderPipe != null && mPlayer != null) {
            mRenderPipe.setCaptureCallback(this);
            mRenderPipe.setRecordCallback(this);
            mPlayer.addCaptureCallback(this);
            mPlayer.setRecordCallback(this);
            mPlayer.setOnRenderedFirstFrameListener(this);
        }
    }

    @Override
    public void enableSound(boolean enable, boolean toastOnly, boolean... isTrigger) {
        if (mPlayer == null) {
            return;
        }
        // Optional flags: the first defaults to false, the second to true. Audio is switched
        // before any early return, so the flags and toastOnly only decide whether the change is
        // logged.
        boolean voiceOnToggle = isTrigger.length < 1 ? false : isTrigger[0];
        boolean singlePickShow = isTrigger.length < 2 ? true : isTrigger[1];
        mPlayer.enableAudio(enable);
        if (!singlePickShow) {
            return;
        }
        if (toastOnly) {
            return;
        }
        // Source code by old state to new state: off to off gives 2, on to on gives 3, on to off
        // gives 4 with voiceOnToggle or 5 without, off to on gives 6 with voiceOnToggle or 7
        // without. For example, oldAudioState false, enable true and no flags gives 7. Every
        // combination sets a value, so -1 is never logged.
        int soundOnSource = -1;
        if (oldAudioState || enable) {
            if (oldAudioState || !enable) {
                if (oldAudioState && enable) {
                    soundOnSource = 3;
                } else if (oldAudioState && !enable && voiceOnToggle) {
                    soundOnSource = 4;
                } else if (oldAudioState && !enable && !voiceOnToggle) {
                    soundOnSource = 5;
                }
            } else if (voiceOnToggle) {
                soundOnSource = 6;
            } else {
                soundOnSource = 7;
            }
        } else {
            soundOnSource = 2;
        }
        getView().getLogger().soundOn(soundOnSource);

    }

    @Override
    public void setOldSoundStare(boolean oldAudioState) {
        this.oldAudioState = oldAudioState;
    }

    @Override
    public void captureThumb(int channel) {
        if (mCaptureRequests == null) {
            mCaptureRequests = new SparseArray<>();
        }
        // A negative channel means scanning all channels, but a channel is captured only when its
        // PROP_STREAM_STATE is true and the wrapper has at most one channel.
        if (channel >= 0) {
            captureThumb4Channel(channel);
        } else {
            for (int i = 0; i < mWrapper.getChannelCount(); i++) {
                boolean isStreamLoaded = (boolean) mPlayer.getProperty().get("PROP_STREAM_STATE", i);
                if (isStreamLoaded && mWrapper.getChannelCount() <= 1) {
                    captureThumb4Channel(i);
                }
            }
        }
    }

    private void captureThumb4Channel(int channel) {
        // Skips the thumbnail unless Memory.hasEnoughMemory accepts 52,428,800 bytes (50 MiB).
        if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            return;
        }

        // 随机请求码，用于在回调中区分各次抓图
        int captureCode = new Random().nextInt(65536) + 1;
        MonitorCamera camera = mDevice.getCamera(channel);
        // Name pattern is cache thumb dir + "<millis>_<camera channel>_<media key>.jpeg".
        String originUri = FileUtil.getCacheThumbDir() + System.currentTimeMillis()
                + "_" + camera.getChannel()
                + "_" + mWrapper.getMediaKey(channel) + ".jpeg";
        // 全景设备需要同时在原始流和 RenderPipe 上抓图
        String fullUri = null;
        // Panorama devices, panorama channels, and standalone devices whose cached scene for the
        // channel is above 0 get two captures: the original stream to a "_1" file and the
        // RenderPipe view to the plain name.
        if (mWrapper.isPanoramaDev() || mWrapper.isPanoramaDev(channel)
                || (mWrapper.isStandaloneDevMaybe()
                    && mWrapper.getDisplay().getCache().getScene(channel) > 0)) {
            fullUri = originUri;
            // Replaces every ".jpeg" in the path, so "…_0_key.jpeg" becomes "…_0_key_1.jpeg".
            originUri = originUri.replace(".jpeg", "_1.jpeg");
            // Only the latest code is kept; a second panorama thumbnail before the first callback
            // overwrites it.
            mCaptureCode4OriginPanorama = captureCode;
        }
        CaptureRequest request = new CaptureRequest(originUri);
        request.code = captureCode;
        mCaptureRequests.put(request.code, request);
        // 抓图结果通过回调通知
        mPlayer.capture(originUri, request.code, channel);
        // The RenderPipe request gets its own random code and is registered in the same map, so
        // onCapture treats it as an ordinary thumbnail.
        if (fullUri != null && mRenderPipe != null) {
            request = new CaptureRequest(fullUri);
            request.code = new Random().nextInt(65536) + 1;
            mRenderPipe.capture(fullUri, request.code, channel);
            mCaptureRequests.put(request.code, request);
        }
    }

    @Override
    public void capture() {
        getView().getLogger().capture();
        // The user snapshot goes to the download image folder as "<media key>_<millis>.jpeg".
        String captureUri = FileUtil.getDownloadImage(mWrapper.getMediaKey(mChannel) + "_"
                + System.currentTimeMillis() + ".jpeg");
        mCaptureRequest = new CaptureRequest(captureUri);
        mCaptureRequest.code = new Random().nextInt(65536) + 1;
        // mRenderPipe must be non-null here. A display mode above 0 or a C-chip device routes to
        // the pipe with type 1; otherwise the player captures with type 0.
        boolean isPanoCamera = mRenderPipe.getDisplayMode() > 0;
        if (isPanoCamera || mWrapper.isCChipDevice()) {
            mCaptureRequest.type = 1;
            mRenderPipe.capture(captureUri, mCaptureRequest.code, mChannel);
        } else {
            mCaptureRequest.type = 0;
            mPlayer.capture(captureUri, mCaptureRequest.code, mChannel);
        }
    }

    @Override
    public void startRecord() {
        getView().getLogger().record();
        long time = System.currentTimeMillis();
        String recordUri;
        // Both branches build the same path; only the recorder differs, and the player is also
        // told whether the wrapper has exactly one channel.
        boolean isPanoCamera = mRenderPipe.getDisplayMode() > 0;
        if (isPanoCamera || mWrapper.isCChipDevice()) {
            recordUri = FileUtil.getDownloadVideo(mWrapper.getMediaKey(mChannel) + "_" + time + ".mp4");
            mRenderPipe.startRecording(recordUri, mChannel);
        } else {
            recordUri = FileUtil.getDownloadVideo(mWrapper.getMediaKey(mChannel) + "_" + time + ".mp4");
            boolean isOneChannel = mWrapper.getChannelCount() == 1;
            mPlayer.startRecording(recordUri, mChannel, isOneChannel);
        }
    }

    @Override
    public void stopRecord(boolean success) {
        boolean isPanoCamera = mRenderPipe.getDisplayMode() > 0;
        if (isPanoCamera || mWrapper.isCChipDevice()) {
            // The success flag is passed through to the recorder.
            mRenderPipe.stopRecording(success);
        } else {
            mPlayer.stopRecording(mChannel, success);
        }
    }

    /**
     * Uses the same routing as startRecord: panorama display modes and C-chip devices are asked
     * through the RenderPipe.
     */
    @Override
    public boolean isRecording(int mChannel) {
        // The parameter named mChannel hides the field, so the player is asked about the caller's
        // channel, while the RenderPipe branch takes no channel at all.
        boolean isPanoCamera = mRenderPipe.getDisplayMode() > 0;
        if (isPanoCamera || mWrapper.isCChipDevice()) {
            return mRenderPipe.isRecording();
        } else {
            return mPlayer.isRecording(mChannel);
        }
    }

    @Override
    public void stopAllRecord() {
        // Null-safe version of the routing; the player branch stops every channel of the wrapper,
        // each with success false.
        boolean isPanoCamera = mRenderPipe != null && mRenderPipe.getDisplayMode() > 0;
        if (isPanoCamera || mWrapper.isCChipDevice()) {
            mRenderPipe.stopRecording(false);
        } else if (mPlayer != null){
            for (int i = 0; i < mWrapper.getChannelCount(); i++) {
                mPlayer.stopRecording(i, false);
            }
        }
    }

    @Override
    public boolean checkRecording(String tip) {
        // Returns true when nothing is recording on the active route; otherwise shows tip, if
        // given, and returns false.
        boolean isPanoCamera = mRenderPipe != null && mRenderPipe.getDisplayMode() > 0;
        if (isPanoCamera || mWrapper.isCChipDevice()) {
            if (mRenderPipe.isRecording()) {
                if (tip != null) {
                    getView().showToast(tip);
                }
                return false;
            }
        } else if (mPlayer.isRecording(mChannel)) {
            if (tip != null) {
                getView().showToast(tip);
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean startCruise() {
        // Panorama modes report the pipe's cruise result. The PTZ path returns true even when the
        // camera has no PTZ, and uses position cruising only when the mode string is "preset".
        boolean isPanoCamera = mRenderPipe.getDisplayMode() > 0;
        if (isPanoCamera) {
            return mRenderPipe.cruise(true);
        } else {
            if (mCamera.getPTZ() != null) {
                if ("preset".equals(mCamera.getPTZ().getPTZCruiseMode())) {    // 预置点巡航
                    mCamera.getPTZ().cruiseByPosition();
                } else {
                    mCamera.getPTZ().cruise();
                }
            }
            return true;
        }
    }

    @Override
    public void stopCruise() {
        boolean isPanoCamera = mRenderPipe.getDisplayMode() > 0;
        if (isPanoCamera) {
            mRenderPipe.cruise(false);
        } else {
            if (mCamera.getPTZ() != null) {
                mCamera.getPTZ().stop();
            }
        }
    }

    @Override
    public void onCapture(final boolean success, int mChannel, int captureCode) {
        // Code 0 is ignored. Matching order is user snapshot, then post-recording snapshot, then
        // the thumbnail map. The parameter mChannel hides the field, so lookups below use the
        // reported channel.
        if (!isEnabled() || captureCode == 0) {
            return;
        }
        if (mCaptureRequest != null && mCaptureRequest.is(captureCode)) {
            // 此处判断为截图
            getView().showCaptureResult(success, mCaptureRequest.getAbsolutePath(), true);
            // Only the user snapshot is added to the gallery, and only on success.
            if (success) {
                updateImageOrVideoToDCIM(mCaptureRequest.getAbsolutePath(), false);
            }
            mCaptureRequest = null;
            return;
        } else if (mCaptureForRecord != null && mCaptureForRecord.is(captureCode)) {
            // The post-recording snapshot is reported with false and is not added to the gallery.
            getView().showCaptureResult(success, mCaptureForRecord.getAbsolutePath(), false);
            mCaptureForRecord = null;
            return;
        }

        if (mCaptureRequests == null) {
            return;
        }
        CaptureRequest request = mCaptureRequests.get(captureCode);
        // Removed before the success check, so failed thumbnails do not stay in the map.
        mCaptureRequests.remove(captureCode);
        if (!success || request == null) {
            return;
        }
        getView().showThumbCaptureResult();
        final MonitorCamera camera = mDevice.getCamera(mChannel);
        if (camera == null) {
            return;
        }
        // For the original-stream panorama thumbnail, the source size is stored with it, taken
        // from the pipe's frame size or, if that is null, from decoding the saved file.
        if (captureCode == mCaptureCode4OriginPanorama) {
            // 全景原始流缩略图，需要记录原图尺寸
            Size size = mRenderPipe.getFrameSize(mChannel);
            if (size != null) {
                ThumbInfo info = new ThumbInfo();
                info.setKey(mWrapper.getMediaKey(mChannel));
                info.setChannel(camera.getChannel());
                info.setPanoramaPreload(true);
                info.setTime(System.currentTimeMillis());
                info.setSourceWidth(size.getWidth());
                info.setSourceHeight(size.getHeight());
                info.setPath(request.getAbsolutePath());
                ThumbManager.getInstance().putThumb(info);
            } else {
                if (getView() != null) {
                    // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the bitmap is decoded at full
                    // size to read its true width and height.
                    Glide.with(getContext()).asBitmap().load(request.getAbsolutePath())
                            .addListener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                                            Target<Bitmap> target, boolean isFirstResource) {
                                    // Returning false lets Glide carry on with its default
                                    // handling; a failed decode stores nothing.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model,
                                                               Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Checked again because the callback comes later and the view
                                    // may be gone.
                                    if (getView() != null && resource != null && resource.getWidth() > 0
                                            && resource.getHeight() > 0) {
                                        ThumbInfo info = new ThumbInfo();
                                        info.setKey(mWrapper.getMediaKey(mChannel));
                                        info.setChannel(camera.getChannel());
                                        info.setPanoramaPreload(true);
                                        info.setTime(System.currentTimeMillis());
                                        info.setSourceWidth(resource.getWidth());
                                        info.setSourceHeight(resource.getHeight());
                                        info.setPath(request.getAbsolutePath());
                                        ThumbManager.getInstance().putThumb(info);
                                    }
                                    return false;
                                }
                            }).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
            }
            // Cleared whichever size path ran; the asynchronous Glide branch keeps its own copies.
            mCaptureCode4OriginPanorama = 0;
        } else {
            ThumbManager.getInstance().putThumb(mWrapper.getMediaKey(mChannel),
                    camera.getChannel(), request.getAbsolutePath());

            // Quality 80 when PROP_STREAM_TYPE for the channel reads 0, otherwise 20; the file is
            // compressed after it is registered with ThumbManager.
            final boolean isSubStream = (int) mPlayer.getProperty().get("PROP_STREAM_TYPE", mChannel) == 0;
            final int quality = isSubStream ? 80 : 20;
            DisplayUtil.compressImage(request.getAbsolutePath(), quality);
        }
    }

    private static void scaleAndSave(Bitmap src, String dst) {
        // 定义缩放比例
        Matrix matrix = new Matrix();
        matrix.postScale(1.5f, 1.5f);
        Bitmap newBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        File file = new File(dst);
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (newBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordStart() {
        // View.post runs the update on the UI thread, since record callbacks may arrive on another
        // thread.
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().showRecordStatus(0);
            }
        });
    }

    @Override
    public void onRecording(final int milliseconds, int channel) {
        // Progress from other channels is dropped.
        if (channel != mChannel) {
            return;
        }

        // Throttles to about one update per second: last 3000, new 3500 gives 500 and is skipped;
        // new 4100 gives 1100 and updates. A negative difference, as when a new recording starts
        // again from a low value, always passes and resets the baseline.
        int duration = milliseconds - mLastRecordDurationInMillis;
        if (duration < 1000 && duration >= 0) {
            return;
        }

        mLastRecordDurationInMillis = milliseconds;
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().showRecordStatus(milliseconds);
            }
        });
    }

    @Override
    public void onRecordStop(final String uri, boolean success) {
        // The video is offered to the gallery before the success check; the helper returns early
        // if the file does not exist.
        updateImageOrVideoToDCIM(uri, true);
        if (!success) {
            getView().getGLSurfaceView().post(new Runnable() {
                @Override
                public void run() {
                    getView().hideRecordStatus();
                }
            });
            return;
        }
        // After a successful recording a preview frame is captured with the same routing as
        // capture(); onCapture matches it through mCaptureForRecord.
        String capturePath = FileUtil.getCacheThumbDir() + System.currentTimeMillis() + ".jpeg";
        mCaptureForRecord = new CaptureRequest(capturePath);
        mCaptureForRecord.code = new Random().nextInt(65536) + 1;
        boolean isPanoCamera = mRenderPipe.getDisplayMode() > 0;
        if (isPanoCamera || mWrapper.isCChipDevice()) {
            mCaptureForRecord.type = 1;
            mRenderPipe.capture(capturePath, mCaptureForRecord.code, mChannel);
        } else {
            mCaptureForRecord.type = 0;
            mPlayer.capture(capturePath, mCaptureForRecord.code, mChannel);
        }
        // The duration is read from the MP4 on the calling thread, before the UI update is posted.
        final long mp4Duration = MediaUtil.getVideoTrackDuration(uri);
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().showRecordingResult(true, mp4Duration);
                getView().hideRecordStatus();
            }
        });
    }

    @Override
    public void onRenderedFirstFrame(MonitorDevice device, int channel) {
        // First-frame notices count only for the selected channel while enabled and with a pipe
        // present.
        if (mRenderPipe != null && isEnabled() && mChannel == channel) {
            getView().show4FirstFrame(channel);
        }
    }

    /**
     * 将照片和视频加到系统相册
     */
    private void updateImageOrVideoToDCIM(String path, boolean mpeg) {
        // Empty paths, a missing context or a missing file leave the gallery unchanged.
        if (TextUtils.isEmpty(path) || getContext() == null) {
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        if (mpeg) {
            getContext().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // With app-private storage, the photo is copied into a new MediaStore image row by
                // decoding the file and re-encoding it as JPEG at quality 100.
                if (CommonConstant.ODM_USE_APP_PRIVATE_STORAGE_DIR) {
                    // 通过 ContentResolver 写入系统相册
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    Uri insertUri = getContext().getContentResolver().insert(
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (insertUri != null) {
                        OutputStream os = null;
                        try {
                            os = getContext().getContentResolver().openOutputStream(insertUri);
                            Bitmap bmpImage = BitmapFactory.decodeFile(path);
                            if (bmpImage != null) {
                                bmpImage.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                os.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // KitKat 以上使用媒体库更新系统相册
                    MediaScannerConnection.scanFile(getContext(),
                            new String[]{file.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(uri);
                                    getContext().sendBroadcast(mediaScanIntent);
                                }
                            });
                }
            } else {
                // Before KitKat, the whole parent folder is announced with ACTION_MEDIA_MOUNTED.
                String parentPath = file.getParent();
                if (!TextUtils.isEmpty(parentPath)) {
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.fromFile(new File(parentPath).getAbsoluteFile())));
                }
            }
        }
    }

    @Override
    public int getCurrentChannel() {
        return mChannel;
    }

    @Override
    public boolean isOnToday(long time) {
        // Compares calendar dates in GMT, not the device time zone; a time 30 minutes after GMT
        // midnight today is on today even where the local date differs.
        Calendar now = Calendar.getInstance();
        now.setTimeZone(TimeZone.getTimeZone("GMT"));
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused once the current date fields are read.
        now.setTimeInMillis(time);
        int tYear = now.get(Calendar.YEAR);
        int tMonth = now.get(Calendar.MONTH);
        int tDayOfMonth = now.get(Calendar.DAY_OF_MONTH);

        return (nowYear == tYear && nowMonth == tMonth && nowDay == tDayOfMonth);
    }

    @Override
    public void switchFullScreen() {
        if (mRenderPipe != null) {
            // Toggles keep-aspect based on the selected channel's current state.
            if (mRenderPipe.isKeepAspect(mChannel)) {
                mRenderPipe.switchFullScreenEnableKeepAspect(false);
            } else {
                mRenderPipe.switchFullScreenEnableKeepAspect(true);
            }
        }
    }

    @Override
    public boolean isVideoFullScreen() {
        if (mRenderPipe != null) {
            DisplayOption cache = mWrapper.getDisplay().getCache();
            boolean isOneChannel = mWrapper.getChannelCount() == 1;
            // Only a single-channel wrapper whose cached scene for channel 0 is 0 or below asks
            // the pipe's keep-aspect state of channel 0; every other case counts as full screen.
            boolean isKeepRatio = cache.getScene(0) <= 0;
            if (isOneChannel && isKeepRatio) {
                return mRenderPipe.isKeepAspect(0);
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * 获取通道对应的实际 Wrapper
     * 群组时返回该通道所属设备的 Wrapper
     */
    protected final DeviceWrapper getRealWrapper(int channel) {
        // For a group, the wrapper is the extra of the camera's parent device, cast to
        // DeviceWrapper.
        if (mWrapper.isGroup()) {
            return (DeviceWrapper) mDevice.getCamera(channel).getParentDevice().getExtra();
        } else {
            return mWrapper;
        }
    }

}
