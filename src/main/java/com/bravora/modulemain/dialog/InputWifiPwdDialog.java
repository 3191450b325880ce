/*
 * Inflates the password layout and wires four controls: the show-password checkbox, a watcher that
 * hides errors, the keyboard's Done key and the two buttons. The caller sets a listener and calls
 * bindApInfo before showing the dialog. onConfirm then checks the typed text against the bound
 * network. It either shows an error and stays open, or it writes the password into the network
 * info, calls confirm and dismisses. Every cancel path runs through one OnCancelListener. Because
 * dismiss() does not fire that listener, a confirmed dialog never also reports cancel.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.DialogViews;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.pojo.APHotShotInfo;

/**
 * Asks for the password of the Wi-Fi network chosen for a camera. "OK" checks the password (8 to
 * 128 characters when the network needs one, anything for an open network), stores it in the
 * network's info and hands that back to the listener, then closes. "Cancel", back or an outside
 * tap close it and tell the listener.
 */
public class InputWifiPwdDialog extends CommonDialog {

    /** What the buttons do. */
    public interface ClickListener {
        /** @param apInfo the bound network, its password set to the one typed */
        void confirm(APHotShotInfo apInfo);

        /**
         * Runs from the dialog's cancel listener, so it fires for the Cancel button and for any
         * other way the dialog gets cancelled.
         */
        void cancel();
    }

    /**
     * Both bounds are inclusive: 8 and 128 characters pass, while 7 or 129 show the length tip.
     */
    private static final int MIN_PWD_LENGTH = 8;
    private static final int MAX_PWD_LENGTH = 128;

    private final TextView mSsidTv;
    private final EditText mPwdEt;
    private final TextView mErrorTv;
    /**
     * Stays null until bindApInfo is called. While it is null, OK and Done do nothing and the
     * dialog stays open.
     */
    private APHotShotInfo mApInfo;
    private ClickListener mClickListener;

    public InputWifiPwdDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.main_dialog_input_wifi_pwd, null, false);
        TextView titleTv = root.findViewById(R.id.input_wifi_pwd_title);
        titleTv.setText(SrcStringManager.SRC_adddevice_input_wifi_password);
        mSsidTv = root.findViewById(R.id.input_wifi_pwd_ssid);
        mPwdEt = root.findViewById(R.id.input_wifi_pwd_et);
        mErrorTv = root.findViewById(R.id.input_wifi_pwd_error);

        CheckBox showCb = root.findViewById(R.id.input_wifi_pwd_show);
        showCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Saves the caret position because changing the input type can move it; the saved
            // value is put back below.
            int selection = mPwdEt.getSelectionEnd();
            mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            // The clamp keeps the restored caret inside the text. For example, -1 (no selection)
            // becomes 0.
            mPwdEt.setSelection(Math.max(0, Math.min(selection, mPwdEt.length())));
        });
        mPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides a shown error, so an old message never stays under corrected
                // text.
                mErrorTv.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard's Done key runs the same check as OK, and returning true consumes it. Any
        // other action falls through to the default handling.
        mPwdEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onConfirm();
                return true;
            }
            return false;
        });

        TextView cancelTv = root.findViewById(R.id.input_wifi_pwd_cancel);
        cancelTv.setText(SrcStringManager.SRC_cancel);
        // cancel() runs the cancel listener below, so the click listener hears it once.
        cancelTv.setOnClickListener(v -> cancel());
        TextView confirmTv = root.findViewById(R.id.input_wifi_pwd_confirm);
        confirmTv.setText(SrcStringManager.SRC_confirm);
        confirmTv.setOnClickListener(v -> onConfirm());
        setOnCancelListener(dialog -> {
            if (mClickListener != null) {
                mClickListener.cancel();
            }
        });

        DialogViews.install(this, root, 0.85f);
        // ADJUST_RESIZE shrinks the layout so the buttons stay above the keyboard. STATE_VISIBLE
        // asks for the keyboard to open when the dialog shows.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    /** The network to ask about; the field is cleared for it. */
    public void bindApInfo(APHotShotInfo apInfo) {
        mApInfo = apInfo;
        // Clearing the field also trips the text watcher. A password left over from an earlier
        // network is therefore gone, along with its error.
        mSsidTv.setText(apInfo == null ? "" : apInfo.getSsid());
        mPwdEt.setText("");
        mErrorTv.setVisibility(View.GONE);
    }

    private void onConfirm() {
        if (mApInfo == null) {
            return;
        }
        String pwd = mPwdEt.getText() == null ? "" : mPwdEt.getText().toString();
        // An open network skips both checks, so an empty field is accepted and stored as "".
        if (mApInfo.isLocked()) {
            // The emptiness check runs first, so an empty field gets its own message rather than
            // the length tip.
            if (TextUtils.isEmpty(pwd)) {
                showError(SrcStringManager.SRC_password_cannot_be_empty);
                return;
            }
            if (pwd.length() < MIN_PWD_LENGTH || pwd.length() > MAX_PWD_LENGTH) {
                showError(SrcStringManager.SRC_adddevice_wifi_password_length_tips);
                return;
            }
        }
        // This writes into the caller's object. The listener receives that same instance, not a
        // copy.
        mApInfo.setPwd(pwd);
        if (mClickListener != null) {
            mClickListener.confirm(mApInfo);
        }
        // Dismissing after the callback means the listener runs while the dialog is still showing.
        dismiss();
    }

    /**
     * Takes a string resource id, such as the SrcStringManager constants. The error stays visible
     * until the next edit or bind.
     */
    private void showError(int textRes) {
        mErrorTv.setText(textRes);
        mErrorTv.setVisibility(View.VISIBLE);
    }
}
