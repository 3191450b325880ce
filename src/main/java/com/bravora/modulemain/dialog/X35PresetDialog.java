/*
 * Shows the live screen's PTZ presets as a bottom sheet: buildGrid lays the numbered buttons out
 * in rows of COLUMNS, and each tap goes through onPresetClicked to the presenter. The flag mAdding
 * decides what a tap means, either turning the camera to the preset or saving the current view as
 * it. setAdding keeps the hint, the add button and every grid item's selected state in step with
 * that flag, and dismissing the dialog clears it. After release() the presenter is gone and taps
 * do nothing.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.view.IDisplayView;

/**
 * The PTZ presets of the live screen: the numbers 1..PRESET_COUNT (presets above that are reached
 * from the PTZ Pro panel). A tap turns the camera to that preset; after "Set preset" a tap saves
 * the current view as that preset instead. The device counts presets from 0, so number n is sent
 * as n - 1.
 */
public class X35PresetDialog extends CommonDialog {

    /** The presets listed here; the PTZ Pro panel takes 7..255. */
    public static final int PRESET_COUNT = 6;

    /**
     * With PRESET_COUNT 6 this gives two full rows of three.
     */
    private static final int COLUMNS = 3;

    /** Hears a preset change that comes with a digital-zoom magnification. */
    public interface OnPresetClick {
        void onMagnificationChange(double magnification);
    }

    private PTZControlContact.Presenter mPresenter;
    private IDisplayView mDisplayView;
    private OnPresetClick mOnPresetClick;
    private final TextView mHintTv;
    private final TextView mAddTv;
    private final LinearLayout mGrid;
    /**
     * True from a tap on the add button until the next preset tap, a second tap on add, or
     * dismissal.
     */
    private boolean mAdding;

    public X35PresetDialog(Context context, PTZControlContact.Presenter presenter, IDisplayView displayView) {
        super(context);
        mPresenter = presenter;
        mDisplayView = displayView;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(context).inflate(R.layout.main_dialog_x35_preset, null);
        setContentView(content);
        mHintTv = content.findViewById(R.id.preset_hint_tv);
        mAddTv = content.findViewById(R.id.preset_add_tv);
        mGrid = content.findViewById(R.id.preset_grid_ll);
        buildGrid(context);

        mAddTv.setOnClickListener(v -> setAdding(!mAdding));
        content.findViewById(R.id.preset_close_tv).setOnClickListener(v -> dismiss());
        // Clearing the flag on dismiss means a reopened dialog starts in go mode, not save mode.
        setOnDismissListener(dialog -> setAdding(false));

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Together with the transparent background and MATCH_PARENT width, the card sits as a
            // full-width sheet at the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    public void setOnPresetClick(OnPresetClick onPresetClick) {
        mOnPresetClick = onPresetClick;
    }

    /** Lets go of the presenter and the host; the dialog is not used again. */
    public void release() {
        mPresenter = null;
        mDisplayView = null;
        mOnPresetClick = null;
    }

    private void buildGrid(Context context) {
        int margin = dp(context, 6);
        LinearLayout row = null;
        for (int i = 1; i <= PRESET_COUNT; i++) {
            // A new row starts at i = 1 and i = 4, so presets 1..3 fill the first row and 4..6 the
            // second. Because i = 1 always makes a row, row is never null at addView.
            if ((i - 1) % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                mGrid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The lambda needs its own final copy of the loop counter.
            final int number = i;
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setText(String.valueOf(number));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(0xFF333333);
            item.setBackgroundResource(R.drawable.live_preset_item_bg);
            item.setOnClickListener(v -> onPresetClicked(number));
            // Width 0 with weight 1 splits each row's width equally among its three items.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(context, 44), 1f);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(item, lp);
        }
    }

    private void onPresetClicked(int number) {
        // The presenter is null once release() has run, so a late tap is ignored.
        if (mPresenter == null) {
            return;
        }
        if (mAdding) {
            // Preset numbers are shown from 1 but counted from 0 by the device, so a tap on 3
            // saves preset 2.
            mPresenter.addPreset(number - 1);
            if (mDisplayView != null) {
                mDisplayView.showToast(getContext().getString(R.string.live_preset_added, number));
            }
            // Save mode covers one tap only; the dialog stays open after a save.
            setAdding(false);
        } else {
            mPresenter.go(number - 1);
            // A go closes the sheet so the view can turn.
            dismiss();
        }
    }

    private void setAdding(boolean adding) {
        mAdding = adding;
        mHintTv.setVisibility(adding ? View.VISIBLE : View.GONE);
        mAddTv.setSelected(adding);
        // This relies on every child of mGrid being a row added by buildGrid; a child that is not
        // a ViewGroup would fail the cast.
        for (int i = 0; i < mGrid.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) mGrid.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setSelected(adding);
            }
        }
    }

    /**
     * The result is cut down, not rounded: 6dp at density 2.75 is 16.5px and becomes 16.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
