package com.bravora.commonutils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.modulesrc.SrcStringManager;

/**
 * A tip with a message and two buttons: "Cancel", which closes it, and a setting button, whose
 * listener decides what happens (it closes the dialog itself when it wants).
 */
public class ShowTipCommonDialog extends CommonDialog {

    /** What the two buttons do. */
    public interface OnShowTipCommonDialogClickListener {
        void onCancle(View v);

        void onSetting(View v);
    }

    public final TextView mContentTv;
    public final TextView mCancelTv;
    public final TextView mSettingTv;

    private OnShowTipCommonDialogClickListener mListener;

    public ShowTipCommonDialog(Context context) {
        super(context);
        LinearLayout card = DialogViews.card(context);
        mContentTv = DialogViews.content(context);
        card.addView(mContentTv, DialogViews.margins(context, 20, 24, 20, 24));
        card.addView(DialogViews.horizontalDivider(context));

        LinearLayout row = DialogViews.buttonRow(context);
        mCancelTv = DialogViews.button(context, DialogViews.COLOR_BUTTON);
        mCancelTv.setText(SrcStringManager.SRC_cancel);
        mSettingTv = DialogViews.button(context, DialogViews.COLOR_ACCENT);
        mSettingTv.setText(SrcStringManager.SRC_setting);
        row.addView(mCancelTv);
        row.addView(DialogViews.verticalDivider(context));
        row.addView(mSettingTv);
        card.addView(row);

        mCancelTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancle(v);
            }
            dismiss();
        });
        mSettingTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSetting(v);
            } else {
                dismiss();
            }
        });

        DialogViews.install(this, card, 0.8f);
    }

    /** Sets the listener; returns this dialog, for chaining. */
    public ShowTipCommonDialog setOnShowTipCommonDialogClickListener(OnShowTipCommonDialogClickListener listener) {
        mListener = listener;
        return this;
    }

    public void setContent(CharSequence content) {
        mContentTv.setText(content);
    }

    public void setCancelText(CharSequence text) {
        mCancelTv.setText(text);
    }

    public void setSettingText(CharSequence text) {
        mSettingTv.setText(text);
    }
}
