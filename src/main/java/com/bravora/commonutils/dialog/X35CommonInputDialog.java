package com.bravora.commonutils.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.modulesrc.SrcStringManager;

/**
 * Asks for one line of text: a title, an input field and "Cancel" / "OK". OK (enabled once
 * something is typed) hands the text to the listener; neither button closes the dialog, the
 * listener decides. The views are public so that callers can set the title and clear the input.
 */
public class X35CommonInputDialog extends CommonDialog {

    /** What the buttons do. */
    public interface OnClickListener {
        /** OK with the text typed (not empty). */
        void onComplete(String result);

        void onCancel();
    }

    public final TextView mTitleTv;
    public final EditText mInputEt;
    public final TextView mCancelBtn;
    public final TextView mConfirmBtn;

    private OnClickListener mListener;

    public X35CommonInputDialog(Context context) {
        super(context);
        LinearLayout card = DialogViews.card(context);

        mTitleTv = DialogViews.title(context);
        card.addView(mTitleTv, DialogViews.margins(context, 20, 24, 20, 0));

        mInputEt = new EditText(context);
        mInputEt.setSingleLine(true);
        mInputEt.setInputType(InputType.TYPE_CLASS_TEXT);
        mInputEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mInputEt.setTextColor(DialogViews.COLOR_TITLE);
        card.addView(mInputEt, DialogViews.margins(context, 20, 16, 20, 20));

        card.addView(DialogViews.horizontalDivider(context));
        LinearLayout row = DialogViews.buttonRow(context);
        mCancelBtn = DialogViews.button(context, DialogViews.COLOR_BUTTON);
        mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mConfirmBtn = DialogViews.button(context, DialogViews.COLOR_ACCENT);
        mConfirmBtn.setText(SrcStringManager.SRC_ok);
        mConfirmBtn.setEnabled(false);
        mConfirmBtn.setAlpha(0.4f);
        row.addView(mCancelBtn);
        row.addView(DialogViews.verticalDivider(context));
        row.addView(mConfirmBtn);
        card.addView(row);

        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean typed = s.length() > 0;
                mConfirmBtn.setEnabled(typed);
                mConfirmBtn.setAlpha(typed ? 1f : 0.4f);
            }
        });
        mCancelBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        mConfirmBtn.setOnClickListener(v -> {
            String text = mInputEt.getText().toString();
            if (mListener != null && !text.isEmpty()) {
                mListener.onComplete(text);
            }
        });

        DialogViews.install(this, card, 0.8f);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }
}
