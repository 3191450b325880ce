package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The PTZ "more" menu: a popup listing the extra PTZ actions a camera supports, one row each,
 * in the order they were added. Tapping a row tells the listener which item it was; the listener
 * decides whether to dismiss the popup. Made with {@link Builder}.
 */
public class PtzMorePopupWindow extends PopupWindow {

    /** Go to the cruise settings. */
    public static final int ITEM_CRUISE = 1;
    /** Let the camera re-centre itself. */
    public static final int ITEM_SELF_CHECK = 2;
    /** Set the PTZ speed. */
    public static final int ITEM_SPEED = 4;
    /** Turn swipe-to-move on the video on or off. */
    public static final int ITEM_GESTURE = 8;

    /** Told which row was tapped. */
    public interface OnItemClickListener {
        /**
         * @param popupWindow the menu, so the listener can dismiss it
         * @param itemId      {@link #ITEM_CRUISE}, {@link #ITEM_SELF_CHECK}, {@link #ITEM_SPEED}
         *                    or {@link #ITEM_GESTURE}
         */
        void onItemClick(PopupWindow popupWindow, int itemId);
    }

    private PtzMorePopupWindow(View content, int width, int height) {
        // Focusable is true so the popup takes back presses and outside touches. Together with
        // setOutsideTouchable, those touches close it.
        super(content, width, height, true);
        setOutsideTouchable(true);
    }

    /** Collects the rows and looks of the menu, then makes it with {@link #build()}. */
    public static class Builder {

        private final Context mContext;
        private final List<Integer> mItems = new ArrayList<>();
        private Drawable mBackground;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mPressColor;
        private OnItemClickListener mItemClickListener;

        public Builder(Context context) {
            mContext = context;
            // A row's pressed colour defaults to src_c1 until setPressColor changes it.
            mPressColor = ContextCompat.getColor(context, R.color.src_c1);
        }

        /** Adds a row; an item added twice is listed once. */
        public Builder addItem(int itemId) {
            // The order of first addition is the order of the rows.
            if (!mItems.contains(itemId)) {
                mItems.add(itemId);
            }
            return this;
        }

        /** The menu's background. */
        public Builder setBackground(Drawable background) {
            mBackground = background;
            return this;
        }

        /** Width and height in pixels, or the LayoutParams wrap/match values. */
        public Builder setSize(int width, int height) {
            // The values are passed to the window as they are, with no checks.
            mWidth = width;
            mHeight = height;
            return this;
        }

        /** The colour a row takes while pressed; its text turns white then. */
        public Builder setPressColor(int color) {
            mPressColor = color;
            return this;
        }

        public Builder addItemClickListener(OnItemClickListener listener) {
            mItemClickListener = listener;
            return this;
        }

        public PtzMorePopupWindow build() {
            LinearLayout list = new LinearLayout(mContext);
            list.setOrientation(LinearLayout.VERTICAL);
            if (mBackground != null) {
                list.setBackground(mBackground);
            }

            // The window is made before the rows so each row's click can hand it to the listener.
            final PtzMorePopupWindow window = new PtzMorePopupWindow(list, mWidth, mHeight);
            // The window's own background is transparent. The visible background is the one on the
            // list.
            window.setBackgroundDrawable(new ColorDrawable(0));

            int rowHeight = mContext.getResources().getDimensionPixelSize(R.dimen.live_controls_row_height);
            int paddingH = mContext.getResources().getDimensionPixelSize(R.dimen.live_controls_padding_h);
            int textColor = ContextCompat.getColor(mContext, R.color.live_controls_text);
            int pressedTextColor = ContextCompat.getColor(mContext, R.color.live_controls_text_pressed);
            // The pressed state must come before the empty state set. The empty set matches every
            // state, so it would otherwise always win.
            ColorStateList textColors = new ColorStateList(
                    new int[][]{{android.R.attr.state_pressed}, {}},
                    new int[]{pressedTextColor, textColor});

            for (int i = 0; i < mItems.size(); i++) {
                final int itemId = mItems.get(i);
                int title = titleOf(itemId);
                // Ids with no title get no row and no divider.
                if (title == 0) {
                    continue;
                }
                // A divider goes before every shown row but the first, so there is none at the
                // ends.
                if (list.getChildCount() > 0) {
                    View divider = new View(mContext);
                    divider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.live_controls_divider));
                    list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                TextView row = new TextView(mContext);
                row.setText(title);
                // Without a unit, setTextSize takes sp.
                row.setTextSize(15);
                row.setTextColor(textColors);
                row.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                row.setPadding(paddingH, 0, paddingH, 0);
                StateListDrawable rowBg = new StateListDrawable();
                // The same order rule applies: pressed first, then the catch-all empty state.
                rowBg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mPressColor));
                rowBg.addState(new int[]{}, new ColorDrawable(0));
                row.setBackground(rowBg);
                row.setClickable(true);
                // The listener is captured at build time. Setting another one on the builder later
                // does not change a window already built.
                final OnItemClickListener listener = mItemClickListener;
                row.setOnClickListener(v -> {
                    if (listener != null) {
                        // The row does not dismiss the window. The listener has to.
                        listener.onItemClick(window, itemId);
                    }
                });
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            }
            return window;
        }

        /** The row's text, or 0 for an id the menu does not know (that row is left out). */
        private int titleOf(int itemId) {
            switch (itemId) {
                case ITEM_CRUISE:
                    return R.string.live_controls_ptz_cruise;
                case ITEM_SELF_CHECK:
                    return R.string.live_controls_ptz_self_check;
                case ITEM_SPEED:
                    return SrcStringManager.SRC_deviceSetting_PTZ_speed;
                case ITEM_GESTURE:
                    return R.string.live_controls_ptz_gesture;
                default:
                    return 0;
            }
        }
    }
}
