/*
 * Drives the download queue activity under Robolectric over the static
 * BaseVideoDownloadActivity.selectedList it reads. Deleting checked rows must post a
 * DownloadProcessRemoveEvent on the Otto bus and shrink the adapter. DownloadResultEvents must
 * refresh the head row's status, drop a finished head and finish the screen once the list empties.
 * The list is filled and the Removals subscriber registered before the activity is built, so the
 * screen starts with four rows and the removal is heard. tearDown undoes both, so this static
 * state does not carry into other tests.
 */
package com.bravora.modulemain.activity.videodownload;

import static com.bravora.modulemain.x350.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.event.DownloadResultEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.utils.JAEventBus;
import com.dalvafen.http.CloudServerRule;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The download queue screen over the shared queue. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadProgressTest {

    /**
     * As a ClassRule, one CloudServerRule instance is set up once before the first test of the
     * class and torn down after the last.
     */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /**
     * Otto subscriber that keeps every item named by each removal event it receives, in the order
     * posted.
     */
    public static class Removals {
        final List<RecordItemInfoV3> removed = new ArrayList<>();

        @Subscribe
        public void onRemove(DownloadProcessRemoveEvent event) {
            // addAll keeps duplicates, so an item removed twice would appear twice and fail the
            // list equality checked below.
            removed.addAll(event.removeList);
        }
    }

    private final Removals removals = new Removals();

    @After
    public void tearDown() {
        // Done in an @After method so the bus is left without this subscriber even when an
        // assertion fails partway through the test.
        JAEventBus.getInstance().unregister(removals);
        // Clearing the shared static list keeps these four items from becoming rows of a later
        // test's screen.
        BaseVideoDownloadActivity.selectedList.clear();
    }

    /** Row i of the list, the window laid out tall enough to hold every row. */
    private static View row(RecyclerView list, int i) {
        // Laying out first makes the RecyclerView bind its rows; getChildAt counts attached
        // children, which match adapter positions only while every row fits and the list is
        // unscrolled.
        layout(list);
        return list.getChildAt(i);
    }

    /**
     * Measures and lays out the whole window at exactly 1080 by 2000 pixels, so the rows are bound
     * and positioned now, before they are read or tapped.
     */
    private static View layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        return root;
    }

    @Test
    public void deletingCheckedItemsPostsTheRemovalAndResultsUpdateTheHead() {
        List<RecordItemInfoV3> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Item i covers 1000 + 100i to 1099 + 100i, so item 2 spans 1200 to 1299; the third
            // argument is 1 for every item.
            items.add(new RecordItemInfoV3(1000 + i * 100, 1099 + i * 100, 1));
        }
        // Only the head is downloading and the other three wait, so the result events below act on
        // item 0 first.
        items.get(0).setDownloadResult(RecordItemInfoV3.RESULT_DOWNLOADING);
        for (int i = 1; i < 4; i++) {
            items.get(i).setDownloadResult(RecordItemInfoV3.RESULT_WAITING);
        }
        BaseVideoDownloadActivity.selectedList.addAll(items);
        JAEventBus.getInstance().register(removals);

        VideoDownloadProgressActivity screen = Robolectric.buildActivity(VideoDownloadProgressActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        layout(rows);
        assertEquals(4, rows.getAdapter().getItemCount());
        // The title carries the item count, four at this point.
        assertEquals("Download queue (4)", ((TextView) screen.findViewById(R.id.common_title_tv)).getText().toString());

        // Check rows 2 and 3, delete: the removal names them, the list keeps 0 and 1.
        tap(row(rows, 2));
        tap(row(rows, 3));
        // With two rows checked the delete bar shows; after the delete it is gone again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_ll).getVisibility());
        tap(screen.findViewById(R.id.delete_ll));
        // The event lists the checked items in row order, item 2 then item 3.
        assertEquals(Arrays.asList(items.get(2), items.get(3)), removals.removed);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.delete_ll).getVisibility());

        // Progress refreshes row 0.
        items.get(0).setDownloadProcess(40);
        // The progress is set on the item before the event is posted, and the list is laid out
        // again so the rebound row 0 shows 40%.
        JAEventBus.getInstance().post(new DownloadResultEvent(40));
        layout(rows);
        assertEquals("Downloading 40%", ((TextView) rows.getChildAt(0).findViewById(R.id.video_download_status_tv)).getText().toString());

        // The head finished: it leaves the list; the last one finishing closes the screen.
        JAEventBus.getInstance().post(new DownloadResultEvent(0));
        // A result of 0 drops the head: two rows become one, and item 1 moves to the front.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(items.get(1), ((com.bravora.modulemain.adapter.VideoDownloadProgressAdapter) rows.getAdapter()).getResourceList().get(0));
        assertFalse(screen.isFinishing());
        // A second 0 empties the list, and the activity starts finishing.
        JAEventBus.getInstance().post(new DownloadResultEvent(0));
        assertTrue(screen.isFinishing());
    }
}
