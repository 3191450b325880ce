/*
 * Builds a waiting card in code: a centred spinner, a title, a wait message, a divider and a
 * full-width Cancel button. Because the dialog is neither cancelable nor closed by outside taps,
 * only Cancel or the caller's own dismiss() can close it. Cancel calls the listener first and
 * dismisses afterwards.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.DialogViews;
import com.bravora.modulesrc.SrcStringManager;

/**
 * "Setting up Wi-Fi…" with a spinner while the device joins a new network. Back and outside
 * taps do not close it; "Cancel" runs the click listener and closes it.
 */
public class LoadSettingDialog extends CommonDialog {

    /** Told when the user cancels the wait. */
    public interface ClickListener {
        void onCancel();
    }

    /**
     * Kept so setBackgroundAlpha can reach the card's background after construction.
     */
    private final LinearLayout mCard;
    private ClickListener mClickListener;

    public LoadSettingDialog(Context context) {
        super(context);
        LinearLayout card = DialogViews.card(context);
        mCard = card;

        // A 40dp indeterminate spinner, centred horizontally with a 24dp gap above it.
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        int size = DialogViews.dp(context, 40);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        lp.topMargin = DialogViews.dp(context, 24);
        card.addView(progress, lp);

        TextView title = DialogViews.title(context);
        title.setText(SrcStringManager.SRC_deviceSetting_Configuring_WiFi);
        card.addView(title, DialogViews.margins(context, 20, 12, 20, 0));

        TextView content = DialogViews.content(context);
        // This 14sp size replaces whatever size DialogViews.content sets.
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setText(SrcStringManager.SRC_deviceSetting_wifi_setting_wait);
        card.addView(content, DialogViews.margins(context, 20, 8, 20, 24));

        card.addView(DialogViews.horizontalDivider(context));
        TextView cancel = DialogViews.button(context, DialogViews.COLOR_BUTTON);
        cancel.setText(SrcStringManager.SRC_cancel);
        // The listener runs before dismiss, so it still sees the dialog showing. With no listener,
        // Cancel only closes the dialog.
        cancel.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onCancel();
            }
            dismiss();
        });
        card.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DialogViews.dp(context, 50)));

        // Back does nothing, so a waiting device setup is never dropped by accident.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        DialogViews.install(this, card, 0.8f);
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    /** The card's background opacity, 0 (clear) to 255 (solid); the texts stay solid. */
    public void setBackgroundAlpha(int alpha) {
        // mutate() keeps the alpha change from spreading to other views that share this drawable's
        // state. The clamp turns 300 into 255 and -5 into 0, and a missing background is skipped.
        Drawable background = mCard.getBackground();
        if (background != null) {
            background.mutate().setAlpha(Math.max(0, Math.min(255, alpha)));
        }
    }
}
