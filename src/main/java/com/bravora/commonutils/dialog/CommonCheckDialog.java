package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A {@link CommonTipDialog} with a tick box under the message, typically "Do not remind me
 * again". Tapping the box's row flips it; {@link #getChecked()} reads it, for example from the
 * listener when a button closes the dialog. The box is drawn with the two icons given to
 * {@link #setChecked(boolean, int, int)}.
 */
public class CommonCheckDialog extends CommonTipDialog {

    /** Share of the screen's shorter side the dialog takes with a fixed width. */
    private static final float FIX_WIDTH_SHARE = 0.8f;
    /** Share of the current screen width the dialog takes otherwise (as CommonTipDialog). */
    private static final float WIDTH_SHARE = 0.8f;

    public final TextView mCheckTv;

    private boolean mChecked;
    private int mCheckedIconRes;
    private int mUncheckedIconRes;
    private int mCheckedTextColor;
    private int mUncheckedTextColor;
    private boolean mFixWidth;

    public CommonCheckDialog(Context context) {
        super(context);
        mCheckTv = new TextView(context);
        mCheckTv.setTextColor(DialogViews.COLOR_CONTENT);
        mCheckTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mCheckTv.setGravity(Gravity.CENTER_VERTICAL);
        mCheckTv.setCompoundDrawablePadding(DialogViews.dp(context, 6));
        mCheckTv.setClickable(true);
        mCheckTv.setOnClickListener(v -> setCheckedState(!mChecked));
        mCheckedTextColor = DialogViews.COLOR_CONTENT;
        mUncheckedTextColor = DialogViews.COLOR_CONTENT;

        // The card is the message's parent; the tick row goes right under the message.
        LinearLayout card = (LinearLayout) mContentTv.getParent();
        LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) mContentTv.getLayoutParams();
        LinearLayout.LayoutParams checkLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkLp.gravity = Gravity.CENTER_HORIZONTAL;
        checkLp.leftMargin = contentLp.leftMargin;
        checkLp.rightMargin = contentLp.rightMargin;
        checkLp.bottomMargin = contentLp.bottomMargin;
        // The message keeps a small gap to the tick row instead of its bottom margin.
        contentLp.bottomMargin = DialogViews.dp(context, 12);
        mContentTv.setLayoutParams(contentLp);
        card.addView(mCheckTv, card.indexOfChild(mContentTv) + 1, checkLp);
    }

    /**
     * Sets the tick and the icons of its two states.
     *
     * @param checked          whether it starts ticked
     * @param checkedIconRes   drawable shown when ticked
     * @param uncheckedIconRes drawable shown when not ticked
     */
    public void setChecked(boolean checked, int checkedIconRes, int uncheckedIconRes) {
        mCheckedIconRes = checkedIconRes;
        mUncheckedIconRes = uncheckedIconRes;
        setCheckedState(checked);
    }

    public boolean getChecked() {
        return mChecked;
    }

    /** The tick text's colours (colour resources) when ticked and when not. */
    public void setCheckTextColor(int checkedColorRes, int uncheckedColorRes) {
        mCheckedTextColor = ContextCompat.getColor(getContext(), checkedColorRes);
        mUncheckedTextColor = ContextCompat.getColor(getContext(), uncheckedColorRes);
        setCheckedState(mChecked);
    }

    /** The tick row's left, top and bottom margins in dp; a negative value keeps that margin. */
    public void setCheckMargins(float left, float top, float bottom) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCheckTv.getLayoutParams();
        if (left >= 0) {
            lp.leftMargin = DialogViews.dp(getContext(), left);
        }
        if (top >= 0) {
            lp.topMargin = DialogViews.dp(getContext(), top);
        }
        if (bottom >= 0) {
            lp.bottomMargin = DialogViews.dp(getContext(), bottom);
        }
        mCheckTv.setLayoutParams(lp);
    }

    /**
     * With a fixed width the dialog is sized from the screen's shorter side, so it keeps the
     * portrait width in landscape; otherwise it follows the current screen width.
     */
    public void setFixWidth(boolean fixWidth) {
        mFixWidth = fixWidth;
        applyWidth();
    }

    @Override
    public void show() {
        applyWidth();
        super.show();
    }

    private void applyWidth() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width;
        if (mFixWidth) {
            width = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * FIX_WIDTH_SHARE);
        } else {
            width = (int) (metrics.widthPixels * WIDTH_SHARE);
        }
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setCheckedState(boolean checked) {
        mChecked = checked;
        int iconRes = checked ? mCheckedIconRes : mUncheckedIconRes;
        Drawable icon = iconRes != 0 ? ContextCompat.getDrawable(getContext(), iconRes) : null;
        mCheckTv.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        mCheckTv.setTextColor(checked ? mCheckedTextColor : mUncheckedTextColor);
    }
}
