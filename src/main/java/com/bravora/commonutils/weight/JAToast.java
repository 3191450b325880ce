package com.bravora.commonutils.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's short text notices. A new notice replaces the one still on screen, and a notice
 * asked for off the main thread is shown from it.
 */
public class JAToast {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only read and written on the main thread, since every show runs through the main looper.
     */
    private static Toast sToast;

    /** Shows the text briefly at the bottom. */
    public static void show(Context context, String text) {
        show(context, text, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
    }

    /** Shows the string resource briefly at the bottom. */
    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    /**
     * Shows the text.
     *
     * @param gravity  where (a Gravity value; 17 is the centre)
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void show(Context context, String text, int gravity, int duration) {
        // A null context or text shows nothing.
        if (context == null || text == null) {
            return;
        }
        // The application context is held instead of the caller's, so the toast does not keep the
        // calling screen.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = () -> {
            // Cancelling first keeps only the newest notice on screen.
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(app, text, duration);
            // Bottom notices sit 64 pixels up from the edge; other gravities get no offset.
            int yOffset = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? 64 : 0;
            sToast.setGravity(gravity, 0, yOffset);
            sToast.show();
        };
        // On the main thread the notice shows at once; from any other thread it waits in the main
        // queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }
}
