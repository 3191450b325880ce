/*
 * Downloads recorded video from a device's TF card one queued record at a time, and can first
 * search the device for the day's records. initData either searches the device or shows the
 * camera's cached list. startDownload backs up the head of the shared selectedList, and the device
 * callback drives the rest: a connect result resumes a pending search or download, and a
 * BACKUP_STATUS report calls downloadNext, which drops the head and starts the next item 4 s
 * later. Each progress report re-arms a 30 s watchdog that stops the backup if no further progress
 * arrives. Rows deleted on the progress screen arrive as a bus event and can restart the queue.
 */
package com.bravora.modulemain.activity.videodownload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.squareup.otto.Subscribe;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 使用tf卡下载录像
 */
public class TFCardVideoDownloadActivity extends BaseVideoDownloadActivity{

    private final String TAG = "TFCardDownloadActivity";

    /**
     * Set when startDownload has to connect first; the next connect state 6 clears it and starts
     * the download instead of a search.
     */
    private boolean mConnectBeforeDownload;

    /**
     * Set when initData has to connect before searching. While it is true, connect failures end
     * the search as failed rather than marking the download failed, and state 6 runs the search.
     */
    private boolean mConnectBeforeSearch;

    /**
     * True only when initData opened the connection itself, so onDestroy disconnects just in that
     * case; connections opened by startDownload do not set it.
     */
    private boolean mShouldDisconnect;

    /**
     * Set after a connect failure while downloading; the next BACKUP_STATUS report then restarts
     * the current head item instead of moving past it, and clears the flag.
     */
    private boolean isReDownload = false;

    private final int BACKUP_STATUS = 1014;
    private final int DOWNLOAD_TIMEOUT = 32;
    /**
     * 30 s in milliseconds. Each progress report pushes the timeout this far ahead, so the backup
     * is stopped only after 30 s with no progress; nothing is armed before the first progress
     * report.
     */
    private final int DOWNLOAD_TIMEOUT_DURATION = 30 * 1000;

    /**
     * Handles rows deleted on the progress screen: each item leaves the queue and its cached
     * result is updated with the remove flag. An item whose download result is 1 is the one being
     * backed up, so its backup is stopped and isClickCancel is set so its BACKUP_STATUS report is
     * ignored.
     */
    @Subscribe
    public void subscribeEvent(DownloadProcessRemoveEvent event){
        boolean isDownloading = false;
        for (RecordItemInfoV3 item : event.removeList){
            selectedList.remove(item);
            if (item.getDownloadResult() == 1){
                isClickCancel = true;
                stopDownload();
                isDownloading = true;
            }
            updateDownloadedRecord(item, true);//处理缓存结果
        }
        adapter.notifyDataSetChanged();
        // With the queue empty the status goes to 0. If the running item was removed, the new head
        // is started after 1 s with a fresh status; if only waiting items were removed, the
        // running download carries on.
        if(selectedList.size() == 0){
            updateDownloadStatus(0);
        }else{
            if (isDownloading){
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isFinishing()) return;
                        startDownload(false);
                    }
                },1000);
            }
        }
    }

    /**
     * Runs on the main looper; a DOWNLOAD_TIMEOUT message that is not replaced by a newer progress
     * report within 30 s stops the backup.
     */
    final Handler downloadTimeoutHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DOWNLOAD_TIMEOUT){
                Log.d(TAG, "DownloadTimeoutHandler-->Timeout");
                stopDownload();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot call stopDownload after the activity is gone, then
        // unregisters the device callback.
        if (downloadTimeoutHandler != null){
            downloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
        }
        if(null != mDevice){
            mDevice.unregisterEventCallback(mDeviceEventCallback);
            if(mShouldDisconnect){
                mShouldDisconnect = false;
                mDevice.disconnect(currentChannel);
            }
        }

    }

    /**
     * When isFromSetting is true the device is searched for the day of enterInfoStartTime,
     * connecting first if needed; with a null mDevice nothing is searched or shown. Otherwise the
     * list comes from the camera's stored events for that day, with enterInfoStartTime converted
     * from milliseconds to seconds.
     */
    @Override
    protected void initData() {
        if(isFromSetting){
            if(mDevice != null){
                if(mDevice.isConnected(currentChannel)){
                    searchSameDayRecord(enterInfoStartTime);
                }else{
                    mConnectBeforeSearch = true;
                    mDevice.registerEventCallback(mDeviceEventCallback);
                    mDevice.connect(currentChannel);
                    mShouldDisconnect = true;
                }
            }
        }else {
            showSearchResult(true, mCamera.getEvents().getRecordList(DateUtil.longToYMdDate(enterInfoStartTime / 1000L)));
        }
    }

    /**
     * Receives connection and backup-progress reports; UI work is handed to the main thread and
     * skipped once isFinishing is true.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {

        @Override
        public int onRegisterParamGet() {
            return 3;
        }

        @Override
        public void onConnectChanged(MonitorDevice device, int connectState, int channel) {

            Log.d(TAG, "connectState: ----->" + connectState);

            // State 6 resumes whichever action was waiting on the connection, with download taking
            // precedence over search; with neither flag set it does nothing.
            switch (connectState){
                case 6://连接成功
                    if(null != mainHandler) {
                        if (mConnectBeforeDownload) {
                            mConnectBeforeDownload = false;
                            mainHandler.post(() -> {
                                if(!isFinishing()) {
                                    startDownload(false);
                                }
                            });
                        } else if(mConnectBeforeSearch){
                            mConnectBeforeSearch = false;
                            mainHandler.post(() -> {
                                if(!isFinishing()) {
                                    searchSameDayRecord(enterInfoStartTime);
                                }
                            });
                        }
                    }
                    break;
                // States 2, 9 and 12 count as failures: a pending search ends as failed; otherwise
                // the download status is set to 3 and isReDownload marks the current item for a
                // restart.
                case 2:
                case 9:
                case 12:
                    if(mConnectBeforeSearch){
                        mConnectBeforeSearch = false;
                        mainHandler.post(() -> {
                            if(!isFinishing()) {
                                showSearchResult(false, null);
                            }
                        });
                    }else{
                        isReDownload = true;
                        if(null != mainHandler) {
                            mainHandler.post(() -> {
                                if(!isFinishing()) {
                                    updateDownloadStatus(3);
                                }
                            });
                        }
                    }
                    break;
                // Handled like the failure states above, but in the download case connect is
                // called again; a failed search is not retried.
                case 11://失败后重新连接
                    if(mConnectBeforeSearch){
                        mConnectBeforeSearch = false;
                        mainHandler.post(() -> {
                            if(!isFinishing()) {
                                showSearchResult(false, null);
                            }
                        });
                    }else{
                        isReDownload = true;
                        if(null != mainHandler){
                            mainHandler.post(() -> {
                                if(!isFinishing()) {
                                    updateDownloadStatus(3);
                                }
                            });
                        }
                        mDevice.connect(currentChannel);
                    }
                    break;
                // Closes one backup step. It is ignored after a user cancel; otherwise the same
                // head item starts again after a failure, or downloadNext advances the queue.
                case BACKUP_STATUS:
                    //用户点击取消下载后不处理
                    if (isClickCancel){
                        return;
                    }
                    if(mainHandler != null){
                        mainHandler.post(() -> {
                            if(!isFinishing()) {
                                if (isReDownload) {
                                    isReDownload = false;
                                    startDownload(false);
                                }else{
                                    downloadNext(false);
                                }
                            }
                        });
                    }

                    break;
                default:
                    break;
            }
        }

        // Each report restarts the 30 s watchdog before handing the progress to the UI thread.
        @Override
        public void onDownloadProgress(String day, int total, int progress) {
            super.onDownloadProgress(day, total, progress);
            downloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
            downloadTimeoutHandler.sendEmptyMessageDelayed(DOWNLOAD_TIMEOUT,DOWNLOAD_TIMEOUT_DURATION);
            Log.d(TAG, "OnVideoBackupListener-->" + day + " total:" + total + " progress:" + progress);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isFinishing()) return;

                    handleProgressChanged(progress);
                }
            });
        }
    };

    /**
     * Searches the device for records on the GMT calendar day that contains startTime, given in
     * milliseconds; any earlier session is cancelled first so only one search runs. Result code 0
     * shows the stored record list for the day of enterInfoStartTime, 1 shows success with a null
     * list, and any other code shows failure.
     */
    public void searchSameDayRecord(long startTime){

        int[] timeInterval = getSearchTimeInterval(startTime);

        loadingDialog.show();

        if(null != mSearchSession){
            mSearchSession.cancel();
        }

        mSearchSession = mCamera.getEvents().newSession()
                .from(timeInterval[0])
                .to(timeInterval[1])
                .addListener(new SearchSessionCallback() {
                    @Override
                    public void onSearchResult(MonitorCamera camera, int resultCode) {

                        // Results for another camera are ignored; the session reference and the
                        // loading dialog stay as they are.
                        if(!camera.equals(mCamera)) return;

                        mSearchSession = null;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(isFinishing()) return;
                                if(resultCode == 0){
                                    showSearchResult(true, mCamera.getEvents().getRecordList(DateUtil.longToYMdDate(enterInfoStartTime / 1000)));
                                }else if(resultCode == 1){
                                    showSearchResult(true, null);
                                }else{
                                    showSearchResult(false, null);
                                }
                            }
                        });
                    }
                });
        mSearchSession.commit();
    }

    /**
     * Rounds a millisecond time down to midnight GMT by formatting it as a date and parsing it
     * back, then returns that day as inclusive seconds. For example, 90,000,000 ms (01:00 on the
     * epoch's second day) parses to 86,400,000 ms, giving start 86400 and end 86400 + 86400 - 1 =
     * 172799.
     */
    private static int[] getSearchTimeInterval(long time){
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));//使用0时区
        Date startDate = null;
        try {
            startDate = format.parse(format.format(time));
        } catch (ParseException e){
            e.printStackTrace();
        }
        int start = (int)(startDate.getTime()/1000);
        int end = 86400 + start - 1;
        return new int[]{start, end};
    }

    /**
     * 开始下载
     */
    @Override
    protected void startDownload(boolean isKeepStatus) {
        // Works only on the head of selectedList and does nothing when the queue is empty.
        // isKeepStatus true skips status 1; downloadNext passes true when moving between items.
        if(selectedList.size() == 0) return;

        if(!isKeepStatus){
            updateDownloadStatus(1);//准备
        }

        RecordItemInfoV3 resource = selectedList.get(0);

        resource.setDownloadResult(1);//下载中
        resource.setDownloadProcess(0);
        resource.setDownloadSpeed(0);

        // The item is reset to in-progress with zero progress and speed before handleFile supplies
        // the target path for the backup.
        final String mDownloadUrl = handleFile(resource);

        // Clearing the cancel flag lets this item's BACKUP_STATUS report be handled. The callback
        // is registered here because initData registers it only when it has to connect.
        isClickCancel = false;
        mDevice.registerEventCallback(mDeviceEventCallback);

        // Without a connection the backup waits: mConnectBeforeDownload makes the state 6 callback
        // call startDownload(false) again.
        if(mDevice.isConnected(currentChannel)){
            mDevice.startBackup(resource.getStartTime(), resource.getEndTime(), mDownloadUrl, 0, currentChannel);
        }else{
            mConnectBeforeDownload = true;
            mDevice.connect(currentChannel);
        }
    }

    /**
     * 下载下一个任务，或者结束整个队列
     */
    @Override
    protected void downloadNext(boolean isRemove) {
        // Drops the finished head and records its result. If updateDownloadedRecord returns false,
        // the queue stops here with nothing scheduled and no final status.
        if(selectedList.size() > 0){
            RecordItemInfoV3 recordInfo = selectedList.remove(0);

            if(recordInfo != null) {

                if(!updateDownloadedRecord(recordInfo, isRemove)){
                    return;
                }
            }
        }

        // Remaining items start 4 s later, keeping the current status when isRemove is false. With
        // the queue empty, the status becomes 2 and the backup is stopped.
        if(selectedList.size() > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isFinishing()) return;

                    downloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
                    startDownload(!isRemove);
                }
            }, 4000);// 下载下一段中间4s空隙
        }else{
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(isFinishing()) return;
                    downloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
                    updateDownloadStatus(2);//下载完成
                }
            });
            stopDownload();
        }
    }

    @Override
    protected void stopDownload() {
        // Stops the backup using enterInfoStartTime in seconds, not the times of the current item.
        mDevice.stopBackup((int)(enterInfoStartTime / 1000), currentChannel);
    }
}
