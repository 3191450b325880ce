package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;

/**
 * A tip over the anchor when the camera has no card: its recordings can go to the cloud; a tap on
 * it runs the layout click listener (the page opens the store). It stays until dismissed.
 */
public class BuyCloudTipsPopupWindow extends PopupWindow {

    private final Activity mActivity;
    private final View mAnchor;
    private final TextView mContentTv;

    public BuyCloudTipsPopupWindow(Activity activity, View anchor) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        mAnchor = anchor;
        mContentTv = new TextView(activity);
        mContentTv.setText(R.string.main_event_buy_cloud_tip);
        mContentTv.setBackgroundResource(R.drawable.main_event_buy_cloud_tip_bg);
        // 10dp in pixels, truncated: density 2.0 gives 20 px, and 1.75 gives 17.
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        mContentTv.setPadding(padding, padding, padding, padding);
        mContentTv.setTextColor(0xFFFFFFFF);
        setContentView(mContentTv);
        // A transparent window background, so only the tip's own drawable shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
    }

    /** null: a tap does nothing. */
    public void setLayoutClickListener(View.OnClickListener listener) {
        mContentTv.setOnClickListener(listener);
    }

    /** Above the anchor, at its end; not while the page is going. */
    public void show() {
        // Without a window token the anchor is not attached, and showing would throw
        // BadTokenException.
        if (mActivity.isFinishing() || mAnchor.getWindowToken() == null) {
            return;
        }
        // The tip has not been laid out yet, so it is measured here to know its size for the
        // offset.
        mContentTv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        mAnchor.getLocationInWindow(location);
        // Right edges align and the tip sits just above the anchor. For example, an anchor at x
        // 600, 100 wide, with a tip 300 wide, gives x 400.
        showAtLocation(mAnchor, Gravity.NO_GRAVITY,
                location[0] + mAnchor.getWidth() - mContentTv.getMeasuredWidth(),
                location[1] - mContentTv.getMeasuredHeight());
    }

    /** Closes without waiting for an animation. */
    public void dismissImmediately() {
        // The style stays 0, so any later show also appears without animation.
        setAnimationStyle(0);
        if (isShowing()) {
            dismiss();
        }
    }
}
