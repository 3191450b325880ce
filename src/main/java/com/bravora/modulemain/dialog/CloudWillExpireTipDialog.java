/*
 * Builds the expiry-warning card entirely in code, top to bottom: the close mark, the title, the
 * body text, a two-column grid of four text cells, a divider and a two-button row. When everything
 * is added, the card goes to DialogViews.install. Each of the three tappable views checks the
 * listener at tap time and forwards to it. As a result, a listener set after construction still
 * takes effect, and with no listener the taps do nothing.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.DialogViews;

/**
 * Tells that the channel's cloud service ends soon: a title, what is lost (four benefits in a
 * grid), "Learn more" and "Buy now", and a close mark. The views are public so that the caller
 * sets their texts; they exist as soon as the dialog is made. The buttons do not close the
 * dialog: the listener decides.
 */
public class CloudWillExpireTipDialog extends CommonDialog {

    /**
     * Each callback gets the view that was tapped. None of them runs while no listener is set.
     */
    public interface ClickListener {

        void confirmBuy(View view);

        void readMore(View view);

        void closeDialog(View view);
    }

    /**
     * Every view field is assigned exactly once in the constructor, so callers can set texts on
     * them right after construction.
     */
    public final TextView mTitleTv;
    public final TextView mContentTv;
    public final TextView firstGirdContentTv;
    public final TextView secondGirdContentTv;
    public final TextView thirdGirdContentTv;
    public final TextView fourthGirdContentTv;
    public final TextView readMoreBtn;
    public final TextView goBuyBtn;

    private ClickListener mClickListener;

    public CloudWillExpireTipDialog(Activity activity) {
        super(activity);
        LinearLayout card = DialogViews.card(activity);

        // The close mark is styled as a button in the content colour. Gravity.END moves its "×" to
        // the right end of its own view.
        TextView close = DialogViews.button(activity, DialogViews.COLOR_CONTENT);
        close.setText("\u00D7");
        close.setGravity(Gravity.END);
        close.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.closeDialog(v);
            }
        });
        card.addView(close, DialogViews.margins(activity, 20, 8, 12, 0));

        mTitleTv = DialogViews.title(activity);
        card.addView(mTitleTv, DialogViews.margins(activity, 20, 0, 20, 0));
        mContentTv = DialogViews.content(activity);
        card.addView(mContentTv, DialogViews.margins(activity, 20, 12, 20, 12));

        // With two columns and no explicit row or column in the cell specs, the cells fill the
        // grid in order: first and second form the top row, third and fourth the bottom row.
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(2);
        firstGirdContentTv = gridCell(activity, grid);
        secondGirdContentTv = gridCell(activity, grid);
        thirdGirdContentTv = gridCell(activity, grid);
        fourthGirdContentTv = gridCell(activity, grid);
        card.addView(grid, DialogViews.margins(activity, 20, 0, 20, 20));

        card.addView(DialogViews.horizontalDivider(activity));
        LinearLayout row = DialogViews.buttonRow(activity);
        readMoreBtn = DialogViews.button(activity, DialogViews.COLOR_BUTTON);
        goBuyBtn = DialogViews.button(activity, DialogViews.COLOR_ACCENT);
        row.addView(readMoreBtn);
        row.addView(DialogViews.verticalDivider(activity));
        row.addView(goBuyBtn);
        card.addView(row);
        readMoreBtn.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.readMore(v);
            }
        });
        goBuyBtn.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.confirmBuy(v);
            }
        });

        // This runs after every child is on the card, so the whole layout goes into the dialog in
        // one step.
        DialogViews.install(this, card, 0.85f);
    }

    /**
     * Width 0 together with a column weight of 1f splits the row's width evenly between the two
     * columns. A long text then wraps inside its own cell instead of squeezing its neighbour.
     */
    private static TextView gridCell(Activity activity, GridLayout grid) {
        TextView cell = DialogViews.content(activity);
        cell.setGravity(Gravity.CENTER);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        // The 8dp top margin on every cell keeps the second row apart from the first.
        params.topMargin = DialogViews.dp(activity, 8);
        grid.addView(cell, params);
        return cell;
    }

    /**
     * Passing null stops the forwarding. The click lambdas read this field at tap time, not at
     * construction.
     */
    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }
}
