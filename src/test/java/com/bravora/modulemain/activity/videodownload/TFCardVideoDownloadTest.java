/*
 * Opens the card recordings screen for one day, queues both listed recordings, and checks they
 * download in order, file contents included. It also checks that a waiting item removed on the
 * queue screen is dropped. openAndQueueBoth waits for the device, opens the screen at noon of DAY
 * and checks the two records. It then taps both rows, registers Heads on JAEventBus and starts the
 * download. Heads records the queue head at each positive progress event, which shows the order.
 * BaseVideoDownloadActivity.selectedList is the queue both screens share; tearDown unregisters
 * Heads and destroys the screen.
 */
package com.bravora.modulemain.activity.videodownload;

import static com.bravora.modulemain.x350.Screens.tap;
import static com.bravora.modulemain.x350.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.JAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.VideoDownloadProgressAdapter;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.event.DownloadResultEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.utils.JAEventBus;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The card recordings of a day, downloaded one after the other from the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class TFCardVideoDownloadTest {

    /**
     * Class rule, so one server serves both tests of the class.
     */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /** The head of the queue at each progress the screen reports. */
    public static class Heads {
        /**
         * Start time of the queue head at each positive progress event, in arrival order.
         */
        final List<Integer> starts = new ArrayList<>();

        @Subscribe
        public void onResult(DownloadResultEvent event) {
            // Events with progress 0 are skipped, so only real progress counts; the assertions
            // expect 10 per recording.
            if (event.progress > 0) {
                starts.add(BaseVideoDownloadActivity.selectedList.get(0).getStartTime());
            }
        }
    }

    /**
     * A field, so tearDown can unregister it even when a test fails.
     */
    private final Heads heads = new Heads();
    private ActivityController<TFCardVideoDownloadActivity> controller;

    /** Row i of the list, the window laid out tall enough to hold every row. */
    private static View row(RecyclerView list, int i) {
        // The whole window is laid out first, so the list has children to index.
        layout(list);
        return list.getChildAt(i);
    }

    /** The latest day that holds both recordings: today's motion clip ends at 12:04:59 GMT. */
    private static final int DAY = (int) ((System.currentTimeMillis() / 1000 - 12 * 3600 - 299) / 86400 * 86400);

    /** Opened from the settings, on that day, and both of its recordings queued. */
    private TFCardVideoDownloadActivity openAndQueueBoth() {
        until(() -> DeviceListManager.getDefault().findDevice("JA1000001") != null, 5000);
        // key_select_info_time is in milliseconds: (DAY + 12 h) times 1000, noon of DAY.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), TFCardVideoDownloadActivity.class.getName())
                .putExtra("uid_key", "JA1000001").putExtra("channel", 0).putExtra("from", 2)
                .putExtra("key_select_info_time", (DAY + 12 * 3600) * 1000L);
        controller = Robolectric.buildActivity(TFCardVideoDownloadActivity.class, intent).setup();
        TFCardVideoDownloadActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The two records appear only once the camera answers the day's query.
        until(() -> list.getAdapter().getItemCount() == 2, 10000);
        List<RecordItemInfoV3> records = records(screen);
        // The first spans 08:00:00 to 08:59:59; the second starts at noon and, per the file length
        // check, lasts 300 s.
        assertEquals(DAY + 8 * 3600, records.get(0).getStartTime());
        assertEquals(DAY + 9 * 3600 - 1, records.get(0).getEndTime());
        assertEquals(DAY + 12 * 3600, records.get(1).getStartTime());

        layout(list);
        tap(row(list, 0));
        tap(row(list, 1));
        // Registered after the row taps and before the download starts, so every progress event of
        // the run is captured.
        JAEventBus.getInstance().register(heads);
        tap(screen.findViewById(R.id.video_download_btn));
        // Starting the download puts both records, in list order, into the shared selectedList.
        assertEquals(records, BaseVideoDownloadActivity.selectedList);
        return screen;
    }

    /** The day's recordings the screen lists. */
    private static List<RecordItemInfoV3> records(TFCardVideoDownloadActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The adapter's own list, so these are the same objects whose result and progress change
        // during the download.
        return ((VideoDownloadProgressAdapter) list.getAdapter()).getResourceList();
    }

    /** The screen says the whole queue is downloaded. */
    private static boolean done(TFCardVideoDownloadActivity screen) {
        // Done is read from the status text, compared with the done string.
        return screen.getString(R.string.main_video_download_status_done)
                .equals(((TextView) screen.findViewById(R.id.video_download_status_tv)).getText().toString());
    }

    /**
     * A fixed 1080 x 2000 window, enough height for the two rows of either list.
     */
    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
    }

    @After
    public void tearDown() {
        // Unregistered so this test's Heads receives no events from the next test.
        JAEventBus.getInstance().unregister(heads);
        if (controller != null) {
            // Null when openAndQueueBoth failed before building the screen.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theDaysRecordsAreDownloadedOneAfterTheOther() throws Exception {
        TFCardVideoDownloadActivity screen = openAndQueueBoth();
        RecordItemInfoV3 first = records(screen).get(0);
        RecordItemInfoV3 second = records(screen).get(1);

        // The second recording is last in the queue, so its result marks the end of the run.
        until(() -> second.getDownloadResult() == RecordItemInfoV3.RESULT_DONE, 30000);
        until(() -> done(screen), 5000);
        assertEquals(RecordItemInfoV3.RESULT_DONE, first.getDownloadResult());
        // Finished items leave the shared queue, so it ends empty.
        assertTrue(BaseVideoDownloadActivity.selectedList.isEmpty());

        // Progress came for the first (10 tenths) and only then for the second.
        int firstCount = heads.starts.lastIndexOf(first.getStartTime()) + 1;
        assertEquals(10, firstCount);
        assertEquals(10, heads.starts.size() - firstCount);
        // No event for the first recording follows the second's, so the two downloads did not
        // interleave.
        assertFalse(heads.starts.subList(firstCount, heads.starts.size()).contains(first.getStartTime()));

        // Each file holds its span, a line a second.
        byte[] one = Files.readAllBytes(new File(first.getFilePath()).toPath());
        // An hour, 3600 s, at BACKUP_BYTES_PER_SECOND gives the exact file size.
        assertEquals(3600 * JAConnectorV2.BACKUP_BYTES_PER_SECOND, one.length);
        // The first 32 bytes begin the first second's line: uid, channel, start time and t1.
        assertTrue(new String(one, 0, 32, StandardCharsets.US_ASCII).startsWith("JA1000001 ch0 " + first.getStartTime() + " t1"));
        // The noon recording holds 300 s.
        assertEquals(300 * JAConnectorV2.BACKUP_BYTES_PER_SECOND, new File(second.getFilePath()).length());
    }

    @Test
    public void aRemovalFromTheQueueScreenDropsAWaitingItem() throws Exception {
        TFCardVideoDownloadActivity screen = openAndQueueBoth();
        RecordItemInfoV3 first = records(screen).get(0);
        RecordItemInfoV3 second = records(screen).get(1);
        // Waiting for the first's progress means the second is still waiting when it is removed.
        until(() -> first.getDownloadProcess() > 0, 5000);

        // The queue screen: check the waiting second item and delete it.
        VideoDownloadProgressActivity queue = Robolectric.buildActivity(VideoDownloadProgressActivity.class).setup().get();
        RecyclerView rows = queue.findViewById(R.id.recycler_view);
        layout(rows);
        // Row 1 on the queue screen is the second recording; tapping checks it, then delete
        // removes it.
        tap(row(rows, 1));
        tap(queue.findViewById(R.id.delete_ll));
        // Only the downloading first recording remains, and the removed one is back at
        // RESULT_NONE.
        assertEquals(1, BaseVideoDownloadActivity.selectedList.size());
        assertEquals(RecordItemInfoV3.RESULT_NONE, second.getDownloadResult());

        until(() -> done(screen), 30000);
        assertEquals(RecordItemInfoV3.RESULT_DONE, first.getDownloadResult());
        // The dropped recording was never written, so it has no file path.
        assertEquals(null, second.getFilePath());
        // By the time the whole queue is done, the queue screen is finishing.
        assertTrue(queue.isFinishing());
    }
}
