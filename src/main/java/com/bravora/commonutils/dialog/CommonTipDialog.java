package com.bravora.commonutils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.modulesrc.SrcStringManager;

/**
 * A prompt with an optional title (hidden until made visible), a message and "Cancel" / "OK"
 * buttons. Either button runs its listener method and closes the dialog; every close then tells
 * the listener whether a button caused it. The views are public so that callers can set their
 * texts and colours; they exist as soon as the dialog is made.
 */
public class CommonTipDialog extends CommonDialog {

    /** What the buttons and the close do. */
    public interface ClickListener {
        void confirm(View view);

        void cancel(View view);

        /** @param isClick whether a button click closed the dialog (not back or an outside tap) */
        void dismiss(boolean isClick);
    }

    public final TextView mTitleTv;
    public final TextView mContentTv;
    public final TextView mCancelBtn;
    public final TextView mConfirmBtn;

    private final View mButtonDivider;
    private ClickListener mClickListener;
    private boolean mClosedByClick;

    public CommonTipDialog(Context context) {
        super(context);
        LinearLayout card = DialogViews.card(context);

        mTitleTv = DialogViews.title(context);
        mTitleTv.setVisibility(View.GONE);
        card.addView(mTitleTv, DialogViews.margins(context, 20, 24, 20, 0));

        mContentTv = DialogViews.content(context);
        card.addView(mContentTv, DialogViews.margins(context, 20, 24, 20, 24));

        card.addView(DialogViews.horizontalDivider(context));
        LinearLayout row = DialogViews.buttonRow(context);
        mCancelBtn = DialogViews.button(context, DialogViews.COLOR_BUTTON);
        mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mButtonDivider = DialogViews.verticalDivider(context);
        mConfirmBtn = DialogViews.button(context, DialogViews.COLOR_ACCENT);
        mConfirmBtn.setText(SrcStringManager.SRC_confirm);
        row.addView(mCancelBtn);
        row.addView(mButtonDivider);
        row.addView(mConfirmBtn);
        card.addView(row);

        mCancelBtn.setOnClickListener(v -> {
            mClosedByClick = true;
            if (mClickListener != null) {
                mClickListener.cancel(v);
            }
            dismiss();
        });
        mConfirmBtn.setOnClickListener(v -> {
            mClosedByClick = true;
            if (mClickListener != null) {
                mClickListener.confirm(v);
            }
            dismiss();
        });

        DialogViews.install(this, card, 0.8f);
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    /** Leaves only the confirm button. */
    public void hideCancelBtn() {
        mCancelBtn.setVisibility(View.GONE);
        mButtonDivider.setVisibility(View.GONE);
    }

    /** Shows the cancel button again beside the confirm button. */
    public void showCancelBtn() {
        mCancelBtn.setVisibility(View.VISIBLE);
        mButtonDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Whether the dialog keeps the width it has in portrait (0.8 of the screen's short side)
     * rather than growing with a landscape screen; off, it takes 0.8 of the screen's width.
     */
    public void setFixWidth(boolean fix) {
        android.view.Window window = getWindow();
        if (window == null) {
            return;
        }
        android.util.DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int base = fix ? Math.min(metrics.widthPixels, metrics.heightPixels) : metrics.widthPixels;
        window.setLayout((int) (base * 0.8f), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The title's top margin in dp. */
    public void setTitleTopMargin(float topDp) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitleTv.getLayoutParams();
        lp.topMargin = DialogViews.dp(getContext(), topDp);
        mTitleTv.setLayoutParams(lp);
    }

    /** The message's margins in dp; a negative value keeps that margin. */
    public void setContentMargins(float left, float top, float right, float bottom) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentTv.getLayoutParams();
        if (left >= 0) {
            lp.leftMargin = DialogViews.dp(getContext(), left);
        }
        if (top >= 0) {
            lp.topMargin = DialogViews.dp(getContext(), top);
        }
        if (right >= 0) {
            lp.rightMargin = DialogViews.dp(getContext(), right);
        }
        if (bottom >= 0) {
            lp.bottomMargin = DialogViews.dp(getContext(), bottom);
        }
        mContentTv.setLayoutParams(lp);
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        boolean byClick = mClosedByClick;
        mClosedByClick = false;
        super.dismiss();
        if (wasShowing && mClickListener != null) {
            mClickListener.dismiss(byClick);
        }
    }
}
