package com.bravora.commonutils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.modulesrc.SrcStringManager;

/**
 * A message box: a title and a cancel button (both hidden until made visible), the message and
 * an "OK" button that closes it. Callers set the texts and their own click listeners on the
 * public views, which exist as soon as the dialog is made.
 */
public class AlertDialog extends CommonDialog {

    /** Hears a click on the dialog of a channel (the confirm button has the id dialog_confirm_btn). */
    public interface OnChannelAlertDialogClickListener {
        void onChannelAlertDialogClick(View view, int channel);
    }

    public final LinearLayout alertRootLayout;
    public final TextView titleTv;
    public final TextView contentTv;
    public final TextView cancelBtn;
    public final TextView confirmBtn;

    public AlertDialog(Context context) {
        super(context);
        alertRootLayout = DialogViews.card(context);

        titleTv = DialogViews.title(context);
        titleTv.setVisibility(View.GONE);
        alertRootLayout.addView(titleTv, DialogViews.margins(context, 20, 24, 20, 0));

        contentTv = DialogViews.content(context);
        alertRootLayout.addView(contentTv, DialogViews.margins(context, 20, 20, 20, 24));

        alertRootLayout.addView(DialogViews.horizontalDivider(context));
        LinearLayout row = DialogViews.buttonRow(context);
        cancelBtn = DialogViews.button(context, DialogViews.COLOR_BUTTON);
        cancelBtn.setText(SrcStringManager.SRC_cancel);
        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(v -> dismiss());
        confirmBtn = DialogViews.button(context, DialogViews.COLOR_ACCENT);
        confirmBtn.setId(com.bravora.commonutils.R.id.dialog_confirm_btn);
        confirmBtn.setText(SrcStringManager.SRC_confirm);
        confirmBtn.setOnClickListener(v -> dismiss());
        row.addView(cancelBtn);
        row.addView(confirmBtn);
        alertRootLayout.addView(row);

        DialogViews.install(this, alertRootLayout, 0.8f);
    }
}
