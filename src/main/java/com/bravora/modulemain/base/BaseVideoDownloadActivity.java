package com.bravora.modulemain.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.VideoDownloadProgressAdapter;
import com.bravora.modulemain.event.DownloadResultEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.utils.JAEventBus;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the recording download screens: the recordings of one day of a camera (extras
 * "uid_key", "channel", "key_select_info_time" in ms, and "from" 2 when opened from the
 * settings), their selection, and the shared queue of what is downloaded one after the other.
 * Subclasses find the day's recordings (initData) and run the queue (startDownload, downloadNext,
 * stopDownload); this class shows the list, the status and the progress, keeps each item's local
 * file, and tells the queue screen (DownloadResultEvent on JAEventBus, on which the screen is
 * registered so its subscribers hear the queue screen).
 */
public abstract class BaseVideoDownloadActivity extends BaseActivity {

    public static final String EXTRA_UID = "uid_key";
    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_TIME = "key_select_info_time";
    /** "from": opened from the device settings (the day is searched on the device). */
    public static final int FROM_SETTING = 2;
    /** The queue screen's route key. */
    public static final String ROUTE_PROGRESS = "com.bravora.modulemain.activity.videodownload.VideoDownloadProgressActivity";
    /** Where downloads go, under the app's files. */
    public static final String DOWNLOAD_DIR = "VideoDownload";

    /** Download statuses: idle, preparing / downloading, done, failed. */
    public static final int STATUS_IDLE = 0, STATUS_DOWNLOADING = 1, STATUS_DONE = 2, STATUS_FAILED = 3;

    /** The download queue, head first; the queue screen shows the same items. */
    public static List<RecordItemInfoV3> selectedList = new ArrayList<>();

    /** The day's recordings shown. */
    protected final List<RecordItemInfoV3> mRecordList = new ArrayList<>();
    protected VideoDownloadProgressAdapter adapter;
    /** The user removed the item downloading: its end is not handled. */
    protected boolean isClickCancel;
    protected Handler mainHandler;
    protected MonitorDevice mDevice;
    protected MonitorCamera mCamera;
    protected int currentChannel;
    protected boolean isFromSetting;
    /** A time of the day shown, in ms. */
    protected long enterInfoStartTime;
    protected LoadingDialog loadingDialog;
    protected SearchSession mSearchSession;
    protected int mDownloadStatus = STATUS_IDLE;

    private TextView mStatusTv;
    private TextView mEmptyTv;
    private TextView mQueueTv;

    /**
     * @throws IllegalStateException when the extras name no device in the list
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_video_download);
        String uid = getIntent().getStringExtra(EXTRA_UID);
        DeviceWrapper wrapper = uid == null ? null : DeviceListManager.getDefault().findDevice(uid);
        if (wrapper == null) {
            throw new IllegalStateException("No device in the list for " + EXTRA_UID + "=" + uid);
        }
        mDevice = wrapper.getDevice();
        currentChannel = getIntent().getIntExtra(EXTRA_CHANNEL, 0);
        mCamera = mDevice.getCamera(currentChannel);
        isFromSetting = getIntent().getIntExtra(EXTRA_FROM, 0) == FROM_SETTING;
        // Without the extra, the day shown is the current one.
        enterInfoStartTime = getIntent().getLongExtra(EXTRA_TIME, System.currentTimeMillis());
        mainHandler = new Handler(Looper.getMainLooper());
        loadingDialog = new LoadingDialog(this);
        // Every register here is paired with the unregister in onDestroy.
        JAEventBus.getInstance().register(this);
        initView();
        initData();
    }

    private void initView() {
        // DateUtil is given seconds, hence the division of the ms time by 1000.
        setBaseTitle(DateUtil.longToYMdDate(enterInfoStartTime / 1000L));
        // This back button closes the screen directly, with no check.
        findViewById(R.id.common_title_back_fl).setOnClickListener(v -> finish());
        mQueueTv = findViewById(R.id.common_title_right_tv);
        findViewById(R.id.common_title_right_fl).setOnClickListener(v -> openQueue());
        mStatusTv = findViewById(R.id.video_download_status_tv);
        mEmptyTv = findViewById(R.id.video_download_empty_tv);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoDownloadProgressAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.video_download_btn).setOnClickListener(v -> onClickDownload());
        updateQueueNum();
    }

    /** Finds the day's recordings and shows them (showSearchResult). */
    protected abstract void initData();

    /** Downloads the head of the queue; isKeepStatus keeps the status shown. */
    protected abstract void startDownload(boolean isKeepStatus);

    /** The head is done (or removed): takes it off and goes on with the next, or ends the queue. */
    protected abstract void downloadNext(boolean isRemove);

    protected abstract void stopDownload();

    /** Shows the day's recordings, or that the search failed. Items already queued keep their state. */
    protected void showSearchResult(boolean success, List<EventProperty> list) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        mRecordList.clear();
        if (success && list != null) {
            for (EventProperty record : list) {
                // A queued item is reused, not copied, so this list and the queue share one object
                // and show the same progress. The match is by start and end only.
                RecordItemInfoV3 item = findQueued(record.getStartTime(), record.getEndTime());
                if (item == null) {
                    // A record that is not a RecordInfo gets type 0.
                    int type = record instanceof RecordInfo ? ((RecordInfo) record).getType() : 0;
                    item = new RecordItemInfoV3(record.getStartTime(), record.getEndTime(), type);
                }
                mRecordList.add(item);
            }
        }
        adapter.setData(mRecordList);
        mEmptyTv.setVisibility(mRecordList.isEmpty() ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, so it is right when the list empties.
        mEmptyTv.setText(success ? R.string.main_video_download_no_record : R.string.main_video_download_search_failed);
    }

    private RecordItemInfoV3 findQueued(int start, int end) {
        for (RecordItemInfoV3 item : selectedList) {
            if (item.getStartTime() == start && item.getEndTime() == end) {
                return item;
            }
        }
        return null;
    }

    /** Queues the checked recordings not queued yet, and starts the queue when it is idle. */
    protected void onClickDownload() {
        int added = 0;
        for (RecordItemInfoV3 item : mRecordList) {
            if (!item.isChecked()) {
                continue;
            }
            // The check is cleared even for items already queued.
            item.setChecked(false);
            if (selectedList.contains(item)) {
                continue;
            }
            // The item enters the queue as waiting with 0 %.
            item.setDownloadResult(RecordItemInfoV3.RESULT_WAITING);
            item.setDownloadProcess(0);
            selectedList.add(item);
            added++;
        }
        adapter.notifyDataSetChanged();
        // Nothing new was queued: only the hint shows, and the queue count and status stay as they
        // are.
        if (added == 0) {
            JAToast.show(this, R.string.main_video_download_select_first);
            return;
        }
        updateQueueNum();
        // While a download runs, the new items just join selectedList, where downloadNext reaches
        // them.
        if (mDownloadStatus != STATUS_DOWNLOADING) {
            startDownload(false);
        }
    }

    private void openQueue() {
        // With an empty queue the tap does nothing.
        if (!selectedList.isEmpty()) {
            Router.build(ROUTE_PROGRESS).go(this);
        }
    }

    private void updateQueueNum() {
        mQueueTv.setText(getString(R.string.main_video_download_queue, selectedList.size()));
        findViewById(R.id.common_title_right_fl).setVisibility(selectedList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * An item left the queue. Removed by the user (isRemove): it goes back to not queued, and a
     * partial file is deleted. Done: it is marked done when its file was written, else failed, and
     * the queue screen hears that the head finished.
     *
     * @return whether the queue goes on (not once the screen is finishing)
     */
    protected boolean updateDownloadedRecord(RecordItemInfoV3 item, boolean isRemove) {
        if (isRemove) {
            // Only a download in progress loses its partial file. A done item keeps its file but
            // goes back to RESULT_NONE.
            if (item.getDownloadResult() == RecordItemInfoV3.RESULT_DOWNLOADING && item.getFilePath() != null) {
                new File(item.getFilePath()).delete();
                item.setFilePath(null);
            }
            item.setDownloadResult(RecordItemInfoV3.RESULT_NONE);
            item.setDownloadProcess(0);
        } else {
            File file = item.getFilePath() == null ? null : new File(item.getFilePath());
            // A missing or empty file counts as failed.
            boolean written = file != null && file.isFile() && file.length() > 0;
            item.setDownloadResult(written ? RecordItemInfoV3.RESULT_DONE : RecordItemInfoV3.RESULT_FAILED);
            item.setDownloadProcess(written ? 100 : 0);
            // Progress 0 on the event means that the head finished. handleProgressChanged never
            // posts 0, so the two cannot be confused.
            JAEventBus.getInstance().post(new DownloadResultEvent(0));
        }
        item.setChecked(false);
        adapter.notifyDataSetChanged();
        updateQueueNum();
        return !isFinishing();
    }

    /** Shows the queue's status. */
    protected void updateDownloadStatus(int status) {
        mDownloadStatus = status;
        switch (status) {
            case STATUS_DOWNLOADING:
                mStatusTv.setText(getString(R.string.main_video_download_status_downloading, selectedList.size()));
                break;
            case STATUS_DONE:
                mStatusTv.setText(R.string.main_video_download_status_done);
                break;
            case STATUS_FAILED:
                mStatusTv.setText(R.string.main_video_download_status_failed);
                break;
            default:
                mStatusTv.setText("");
                break;
        }
        mStatusTv.setVisibility(status == STATUS_IDLE ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
        updateQueueNum();
    }

    /** The local file the item is downloaded into (any earlier file there is replaced). */
    protected String handleFile(RecordItemInfoV3 item) {
        File dir = new File(getFilesDir(), DOWNLOAD_DIR);
        dir.mkdirs();
        // The same recording always maps to the same path, so downloading it again replaces the
        // file. For example, key "K", channel 0 and times 100 to 200 give "K_0_100_200.mp4".
        File file = new File(dir, mDevice.getConnectKey() + "_" + currentChannel + "_"
                + item.getStartTime() + "_" + item.getEndTime() + ".mp4");
        // An older file left here would pass updateDownloadedRecord's length check, so it is
        // removed before the new download.
        file.delete();
        item.setFilePath(file.getAbsolutePath());
        return item.getFilePath();
    }

    /** The head's progress, in percent; the queue screen hears it. */
    protected void handleProgressChanged(int progress) {
        // A progress report after the queue emptied is dropped.
        if (selectedList.isEmpty()) {
            return;
        }
        RecordItemInfoV3 head = selectedList.get(0);
        head.setDownloadProcess(progress);
        adapter.notifyDataSetChanged();
        // 0 is not posted, because 0 on the event means that the head finished.
        if (progress > 0) {
            JAEventBus.getInstance().post(new DownloadResultEvent(progress));
        }
    }

    /** The queue ends with the screen: what runs stops, and a queue screen still open closes. */
    @Override
    protected void onDestroy() {
        JAEventBus.getInstance().unregister(this);
        // Pending posts to the main thread must not run after the screen is gone.
        mainHandler.removeCallbacksAndMessages(null);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (mSearchSession != null) {
            mSearchSession.cancel();
            mSearchSession = null;
        }
        if (!selectedList.isEmpty()) {
            if (mDownloadStatus == STATUS_DOWNLOADING) {
                // The flag is set before stopping, so the stop is not handled as the head
                // finishing.
                isClickCancel = true;
                stopDownload();
            }
            for (RecordItemInfoV3 item : selectedList) {
                // Done items keep RESULT_DONE; all others go back to not queued.
                if (item.getDownloadResult() != RecordItemInfoV3.RESULT_DONE) {
                    item.setDownloadResult(RecordItemInfoV3.RESULT_NONE);
                }
            }
            // selectedList is static, so clearing it here empties the queue for every screen that
            // shows it.
            selectedList.clear();
            DownloadResultEvent event = new DownloadResultEvent();
            // This flag tells a queue screen that is still open to close.
            event.isNetworkActiveClosed = true;
            JAEventBus.getInstance().post(event);
        }
        super.onDestroy();
    }
}
