package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.DialogViews;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Help for a video that failed to play: the usual causes of a failed connection and what to do
 * about each, with the device's ID (eseeid) to quote to support; closed by "OK". The overlay
 * keeps one while it shows and moves it to another device with setEseeId.
 */
public class X35PlayErrorHelpDialog extends CommonDialog {

    private final TextView mIdTv;

    public X35PlayErrorHelpDialog(Context context, String eseeId) {
        super(context);
        LinearLayout card = DialogViews.card(context);

        TextView title = DialogViews.title(context);
        title.setText(SrcStringManager.SRC_help);
        card.addView(title, DialogViews.margins(context, 20, 24, 20, 0));

        // The causes in display order; each number comes from its position, so reordering this
        // array renumbers them.
        int[] causes = {R.string.float_help_power, R.string.float_help_network, R.string.float_help_restart};
        for (int i = 0; i < causes.length; i++) {
            TextView cause = DialogViews.content(context);
            cause.setGravity(Gravity.START);
            // Numbered from 1: the first cause reads "1. " followed by its text.
            cause.setText((i + 1) + ". " + context.getString(causes[i]));
            // The first cause sits 12dp under the title and each later one 6dp under the one
            // before.
            card.addView(cause, DialogViews.margins(context, 20, i == 0 ? 12 : 6, 20, 0));
        }

        mIdTv = DialogViews.content(context);
        mIdTv.setGravity(Gravity.START);
        card.addView(mIdTv, DialogViews.margins(context, 20, 12, 20, 24));
        // Called only after mIdTv exists and is on the card, because setEseeId writes into it.
        setEseeId(eseeId);

        card.addView(DialogViews.horizontalDivider(context));
        TextView ok = DialogViews.button(context, DialogViews.COLOR_ACCENT);
        ok.setText(SrcStringManager.SRC_ok);
        ok.setOnClickListener(v -> dismiss());
        card.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DialogViews.dp(context, 50)));

        DialogViews.install(this, card, 0.85f);
    }

    /** The device the help is about: its ID line. */
    public void setEseeId(String eseeId) {
        // A null ID shows the label alone rather than the text "null".
        mIdTv.setText(getContext().getString(SrcStringManager.SRC_text_ID_1) + (eseeId == null ? "" : eseeId));
    }
}
