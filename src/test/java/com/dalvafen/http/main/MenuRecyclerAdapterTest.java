/*
 * Puts MenuRecyclerAdapter into a RecyclerView inside a Robolectric activity, clicks a row and
 * checks both the listener call and which row is highlighted. A row counts as highlighted when the
 * ColorDrawable background of its item_rl view is 0xffffff00. Layout and click handling posted to
 * the main looper only run once that looper is idled, so each step is followed by idle().
 */
package com.dalvafen.http.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.juanhttp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuRecyclerAdapterTest {

    @Test
    public void clickReportsItsRowAndMovesTheHighlight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MenuRecyclerAdapter adapter = new MenuRecyclerAdapter(activity);
        List<MenuRecyclerAdapter.MenuInfo> data = Arrays.asList(new MenuRecyclerAdapter.MenuInfo("Devices"),
                new MenuRecyclerAdapter.MenuInfo("Camera", "1"), new MenuRecyclerAdapter.MenuInfo("Recorder", "2"));
        adapter.setData(data);
        // Selection starts on row 1, Camera, which must already be highlighted before any click.
        adapter.enableSelect(true, 1);
        List<Object> clicks = new ArrayList<>();
        // Stores position and then item, so one click adds two entries to clicks.
        adapter.setOnMenuClickedListener((position, info) -> {
            clicks.add(position);
            clicks.add(info);
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Devices", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals(0xffffff00, highlight(list, 1));

        // The click goes to the item_rl view inside the third row, the view whose background the
        // highlight checks read.
        list.getChildAt(2).findViewById(R.id.item_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, clicks.get(0));
        assertSame(data.get(2), clicks.get(1));
        assertEquals(0xffffff00, highlight(list, 2));
        // Row 1 loses the highlight colour; what colour it gets instead is not checked.
        assertNotEquals(0xffffff00, highlight(list, 1));
    }

    /**
     * Gives 0 when the background is not a plain colour, which the callers treat as not
     * highlighted; a position with no bound view holder throws NullPointerException.
     */
    private static int highlight(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_rl);
        return row.getBackground() instanceof ColorDrawable ? ((ColorDrawable) row.getBackground()).getColor() : 0;
    }
}
