package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravora.commonutils.utils.DisplayUtil;

/**
 * A toast in the middle of the screen with an icon over its text (error and warning notices).
 */
public class AlertToast {

    private final Toast mToast;
    private final ImageView mImageView;
    private final TextView mTextView;

    public AlertToast(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LinearLayout root = new LinearLayout(app);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = DisplayUtil.dip2px(app, 16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DisplayUtil.dip2px(app, 8));
        root.setBackground(bg);

        mImageView = new ImageView(app);
        int size = DisplayUtil.dip2px(app, 36);
        root.addView(mImageView, new LinearLayout.LayoutParams(size, size));

        mTextView = new TextView(app);
        mTextView.setTextColor(0xFFFFFFFF);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DisplayUtil.dip2px(app, 8);
        root.addView(mTextView, lp);

        mToast = new Toast(app);
        mToast.setView(root);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public void setDuration(int duration) {
        mToast.setDuration(duration);
    }

    public void setImageText(String text) {
        mTextView.setText(text);
    }

    public void show() {
        mToast.show();
    }

    public void cancel() {
        mToast.cancel();
    }
}
