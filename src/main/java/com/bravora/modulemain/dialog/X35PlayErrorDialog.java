package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.DialogViews;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Explains a play error over the live or playback video: a title and the lines appended to it
 * (for example the checks to make when no card is found), closed by "OK".
 */
public class X35PlayErrorDialog extends CommonDialog {

    private final TextView mTitleTv;
    private final LinearLayout mContentLl;

    public X35PlayErrorDialog(Context context) {
        super(context);
        LinearLayout card = DialogViews.card(context);

        mTitleTv = DialogViews.title(context);
        // Hidden until setTitle gets a non-empty title, so a dialog without a title leaves no gap
        // above its lines.
        mTitleTv.setVisibility(View.GONE);
        card.addView(mTitleTv, DialogViews.margins(context, 20, 24, 20, 0));

        mContentLl = new LinearLayout(context);
        mContentLl.setOrientation(LinearLayout.VERTICAL);
        card.addView(mContentLl, DialogViews.margins(context, 20, 12, 20, 24));

        card.addView(DialogViews.horizontalDivider(context));
        TextView ok = DialogViews.button(context, DialogViews.COLOR_ACCENT);
        ok.setText(SrcStringManager.SRC_ok);
        ok.setOnClickListener(v -> dismiss());
        card.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DialogViews.dp(context, 50)));

        DialogViews.install(this, card, 0.85f);
    }

    /** The dialog's own title line (shown once set), not the window's. */
    @Override
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
        // Null and empty both hide the line, so setTitle(null) takes a shown title away again.
        mTitleTv.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Adds a line (or paragraph) under the ones already there. */
    public void appendContent(String content) {
        TextView line = DialogViews.content(getContext());
        // Start-aligned whatever gravity DialogViews.content gives, so paragraphs read left to
        // right.
        line.setGravity(Gravity.START);
        line.setText(content);
        // Every call adds a new view, and nothing in this class clears them, so a reused dialog
        // still shows its earlier lines.
        mContentLl.addView(line, DialogViews.margins(getContext(), 0, 8, 0, 0));
    }
}
