/*
 * Builds a fixed help card with a title, one block of help text about zoom and focus, a divider
 * and an OK button that dismisses it. Nothing in the card changes after construction.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.DialogViews;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Explains the zoom and focus buttons of the PTZ settings; "OK" closes it.
 */
public class X35PtzProHelpDialog extends CommonDialog {

    public X35PtzProHelpDialog(Context context) {
        super(context);
        LinearLayout card = DialogViews.card(context);

        TextView title = DialogViews.title(context);
        title.setText(SrcStringManager.SRC_deviceSetting_Zoom_and_focus);
        card.addView(title, DialogViews.margins(context, 20, 24, 20, 0));

        TextView content = DialogViews.content(context);
        content.setGravity(Gravity.START);
        // This sets the help text to 14sp on top of whatever size DialogViews.content gives, so
        // the longer text stays compact.
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setText(SrcStringManager.SRC_deviceSetting_Zoom_and_focus_help);
        card.addView(content, DialogViews.margins(context, 20, 12, 20, 24));

        // The divider spans the full card width because no margins are passed with it, which sets
        // it apart from the OK button below.
        card.addView(DialogViews.horizontalDivider(context));
        TextView ok = DialogViews.button(context, DialogViews.COLOR_ACCENT);
        ok.setText(SrcStringManager.SRC_ok);
        ok.setOnClickListener(v -> dismiss());
        card.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DialogViews.dp(context, 50)));

        DialogViews.install(this, card, 0.85f);
    }
}
