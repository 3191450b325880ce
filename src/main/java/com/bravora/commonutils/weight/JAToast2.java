package com.bravora.commonutils.weight;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A notice shown in the middle of the screen (JAToast's are at the bottom), made first and shown
 * with show(): {@code JAToast2.makeText(context, text).show()}.
 */
public class JAToast2 {

    private final Context mContext;
    private final String mText;

    /**
     * Keeps the context as given; JAToast takes the application context from it when shown.
     */
    private JAToast2(Context context, String text) {
        mContext = context;
        mText = text;
    }

    public static JAToast2 makeText(Context context, String text) {
        return new JAToast2(context, text);
    }

    /** Shows the text briefly in the centre, in place of the notice still on screen. */
    public void show() {
        // Goes through JAToast, so it also cancels the previous notice and can be called off the
        // main thread.
        JAToast.show(mContext, mText, Gravity.CENTER, Toast.LENGTH_SHORT);
    }
}
