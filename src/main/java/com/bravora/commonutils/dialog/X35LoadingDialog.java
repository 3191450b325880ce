package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravora.commonutils.R;

/**
 * The small loading dialog of the x35 screens: a spinner, an optional message under it and an
 * optional text button (for example "Cancel") under that. It can be shown before or after the
 * texts are set; the texts are kept and applied when the views exist.
 */
public class X35LoadingDialog extends Dialog {

    private TextView mMessageTv;
    private TextView mButtonTv;
    private CharSequence mMessage;
    private CharSequence mButtonText;
    private View.OnClickListener mButtonListener;

    public X35LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x35_common_dialog_loading);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mMessageTv = findViewById(R.id.x35_loading_message_tv);
        mButtonTv = findViewById(R.id.x35_loading_button_tv);
        mButtonTv.setOnClickListener(v -> {
            if (mButtonListener != null) {
                mButtonListener.onClick(v);
            }
        });
        apply();
    }

    /** Shows the dialog with this message (null or empty: the spinner alone). */
    public void showWithText(CharSequence message) {
        setMessage(message);
        show();
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        apply();
    }

    /**
     * A text button under the message; a null text hides it. The listener is called on a tap; the
     * dialog stays up unless the listener dismisses it.
     */
    public void setButton(CharSequence text, View.OnClickListener listener) {
        mButtonText = text;
        mButtonListener = listener;
        apply();
    }

    private void apply() {
        if (mMessageTv == null) {
            return;
        }
        mMessageTv.setText(mMessage);
        mMessageTv.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        mButtonTv.setText(mButtonText);
        mButtonTv.setVisibility(TextUtils.isEmpty(mButtonText) ? View.GONE : View.VISIBLE);
    }
}
