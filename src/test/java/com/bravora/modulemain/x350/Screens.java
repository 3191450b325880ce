package com.bravora.modulemain.x350;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jagles.connect.JAConnectorV2;
import com.bravora.modulemain.R;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the settings screens as a user would: start, wait, read rows, tap. */
public final class Screens {

    /**
     * Only static helpers.
     */
    private Screens() {
    }

    /** Starts the screen as the shell's start command does, once the device list holds the device. */
    static <T extends Activity> T start(Class<T> screen, String uid, int channel) {
        // The screen looks the device up in the list, so wait until it is loaded there.
        until(() -> DeviceListManager.getDefault().findDevice(uid) != null, 5000);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName())
                .putExtra("uid_key", uid).putExtra("channel", channel);
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper (and its delayed tasks) until done holds, or fails after millis. */
    public static void until(BooleanSupplier done, long millis) {
        // Done is checked before any idling, so a met condition returns at once. Polls every 50 ms
        // and fails once waited passes millis. For 3000, that is 61 idles, about 3050 ms.
        for (long waited = 0; !done.getAsBoolean(); waited += 50) {
            if (waited > millis) {
                fail("waited " + millis + " ms in vain");
            }
            idle(50);
        }
    }

    /** Lets millis pass on the clock and on the main looper. */
    static void idle(long millis) {
        try {
            // Real time passes too, for code that reads the wall clock rather than the looper's.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than being swallowed.
            throw new AssertionError(e);
        }
        // Delayed tasks come due over the same span that was slept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The window's views laid out tall enough that every row of a list is bound. */
    public static View root(View view) {
        View root = view.getRootView();
        // Width exactly 1080 px, height up to 8000 px. Measured on every call, so views added
        // since are laid out too.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    public static View root(Activity activity) {
        return root(activity.getWindow().getDecorView());
    }

    static View root(Dialog dialog) {
        return root(dialog.getWindow().getDecorView());
    }

    /** The shown view with exactly this text, or null. */
    public static TextView find(View root, CharSequence text) {
        // A hidden subtree is skipped whole. Any view found therefore has every ancestor up to
        // root visible.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact text, not contains.
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The right text of the settings row titled title, or null where there is no such row. */
    static String row(Activity activity, String title) {
        TextView found = find(root(activity), title);
        if (found == null) {
            return null;
        }
        View row = found;
        // Climbs to the first ancestor holding a right text, which is the row. A title outside
        // such a row runs the climb off the top and throws.
        while (row.findViewById(R.id.tv_right_text) == null) {
            row = (View) row.getParent();
        }
        return text(row, R.id.tv_right_text);
    }

    /** Taps the view, or the clickable view around it, then lets ButterKnife and the looper run. */
    public static void tap(View view) {
        assertNotNull(view);
        // The view must have a clickable ancestor, or the climb reaches null and throws.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs tasks already due, not delayed ones; until covers those.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View root, CharSequence text) {
        tap(find(root, text));
    }

    /** The dialog shown last. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog has been shown.
        assertNotNull(dialog);
        return dialog;
    }

    /** The stand-in camera's settings of a channel. */
    static JSONObject camera(String uid, int channel) {
        return JAConnectorV2.getInstance().getCamera(uid).getSettings(channel);
    }

    static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}
