/*
 * Builds a password dialog in code: a card with a title, a message, a single-line masked password
 * field, an error line hidden at first, and a Cancel/commit button row, handed to
 * DialogViews.install with 0.85f. The commit button checks the field text, first for emptiness and
 * then with RegularUtil.isContainChinese; a failure shows the matching message under the field and
 * stops there. A passing text hides the error line and goes to the listener unchanged. Commit
 * never dismisses, so the caller closes the dialog; Cancel calls cancel(). Title, message and
 * commit text are set after construction through the setters.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.DialogViews;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Asks for a new device password (before a device without one is shared): a title, a message,
 * the password field, "Cancel" and a commit button. A commit with an empty password or one with
 * Chinese characters shows why under the field; otherwise the listener gets the password and the
 * dialog stays open until the caller closes it.
 */
public class ShareModifyPwdDialog extends CommonDialog {

    /** Receives the new password on commit. */
    public interface SharePwdModifyClickListener {
        /**
         * view is the commit button that was tapped; newPwd is the raw field text, not trimmed,
         * and is non-empty by the time it arrives here.
         */
        void onCommit(View view, String newPwd);
    }

    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final EditText mPwdEdt;
    private final TextView mErrorTv;
    private final TextView mCancelBtn;
    private final TextView mCommitBtn;
    /**
     * May stay null; a passing commit then only hides the error line.
     */
    private SharePwdModifyClickListener mListener;

    public ShareModifyPwdDialog(Context context) {
        super(context);
        LinearLayout card = DialogViews.card(context);

        mTitleTv = DialogViews.title(context);
        card.addView(mTitleTv, DialogViews.margins(context, 20, 24, 20, 0));

        mContentTv = DialogViews.content(context);
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        card.addView(mContentTv, DialogViews.margins(context, 20, 12, 20, 0));

        mPwdEdt = new EditText(context);
        mPwdEdt.setSingleLine(true);
        mPwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPwdEdt.setHint(SrcStringManager.SRC_share_device_password_hint);
        mPwdEdt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        card.addView(mPwdEdt, DialogViews.margins(context, 20, 16, 20, 0));

        // Starts GONE so it takes no space until a commit fails.
        mErrorTv = DialogViews.content(context);
        mErrorTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mErrorTv.setTextColor(0xFFE53935);
        mErrorTv.setVisibility(View.GONE);
        card.addView(mErrorTv, DialogViews.margins(context, 20, 4, 20, 0));

        // An empty view whose only job is its 20dp top margin, which separates the fields from the
        // divider above the buttons.
        View spacer = new View(context);
        card.addView(spacer, DialogViews.margins(context, 0, 20, 0, 0));
        card.addView(DialogViews.horizontalDivider(context));
        LinearLayout row = DialogViews.buttonRow(context);
        mCancelBtn = DialogViews.button(context, DialogViews.COLOR_BUTTON);
        mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mCommitBtn = DialogViews.button(context, DialogViews.COLOR_ACCENT);
        mCommitBtn.setText(SrcStringManager.SRC_confirm);
        row.addView(mCancelBtn);
        row.addView(DialogViews.verticalDivider(context));
        row.addView(mCommitBtn);
        card.addView(row);

        mCancelBtn.setOnClickListener(v -> cancel());
        mCommitBtn.setOnClickListener(this::commit);
        DialogViews.install(this, card, 0.85f);
    }

    /**
     * The emptiness check runs first, so an empty field always gets the empty message. An error of
     * 0 means no failure. For example, "" shows the empty message and the listener is not called;
     * "abc1" passes both checks and reaches the listener.
     */
    private void commit(View view) {
        String pwd = mPwdEdt.getText().toString();
        int error = 0;
        if (TextUtils.isEmpty(pwd)) {
            error = SrcStringManager.SRC_password_cannot_be_empty;
        } else if (RegularUtil.isContainChinese(pwd)) {
            error = SrcStringManager.SRC_cannot_contain_chinese;
        }
        if (error != 0) {
            mErrorTv.setText(error);
            mErrorTv.setVisibility(View.VISIBLE);
            return;
        }
        // Clears a message left over from an earlier failed attempt.
        mErrorTv.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onCommit(view, pwd);
        }
    }

    /**
     * Both setTitle overrides write into mTitleTv, the title view built on the card.
     */
    @Override
    public void setTitle(int titleId) {
        mTitleTv.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setContent(int contentId) {
        mContentTv.setText(contentId);
    }

    public void setCommitBtn(int textId) {
        mCommitBtn.setText(textId);
    }

    public void setSharePwdModifyClickListener(SharePwdModifyClickListener listener) {
        mListener = listener;
    }
}
