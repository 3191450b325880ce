package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * A small popup listing choices (MultiItemData): the stream definitions, the split modes, the
 * night-vision modes ... One choice is selected (setPositionViaValue) and drawn in the selected
 * colours; a tap selects it, tells the listener and closes the window unless the listener returns
 * true. Choices are text only (setWrapTextType) or icon and text (setTextImageType), in one column
 * or, in land mode, in a grid.
 */
public class MultiItemWrapperWindow extends PopupWindow {

    private final Context mContext;
    private final LinearLayout mContainer;
    private final View mRoot;
    private final int mWidth;

    private final List<MultiItemData> mData = new ArrayList<>();
    private OnMultiItemClickListener mListener;

    private boolean mTextImageType;
    private boolean mShowSelectLine = true;
    private boolean mLandMode;
    private int mColumns = 1;
    private int mSelectedTextColor = 0xFF2F80ED;
    private int mUnselectedTextColor = 0xFF4A576A;
    private int mSelectedBackgroundColor = Color.TRANSPARENT;
    private int mMinWidth;
    private int mSelectedPosition = -1;

    private View mAnchor;
    private int mXOff;
    private int mYOff;
    private boolean mAtLocation;

    /**
     * @param widthDp the width of the window in dp (0 wraps the choices)
     */
    public MultiItemWrapperWindow(Context context, int widthDp) {
        super(context);
        mContext = context;
        // Any width of 1 dp or more becomes pixels. Otherwise the width is WRAP_CONTENT, which is
        // negative, so later mWidth > 0 checks tell the two cases apart.
        mWidth = widthDp > 0 ? dp(widthDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        mRoot = LayoutInflater.from(context).inflate(R.layout.main_window_multi_item, null);
        mContainer = mRoot.findViewById(R.id.multi_item_container);
        setContentView(mRoot);
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent background stays until setBackground replaces it. The visible look comes
        // from the layout or setViewBackground.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Choices show their title only. */
    public void setWrapTextType() {
        mTextImageType = false;
        rebuild();
    }

    /** Choices show their icon above their title. */
    public void setTextImageType() {
        mTextImageType = true;
        rebuild();
    }

    /** Whether a line marks the selected choice. */
    public void showSelectLine(boolean show) {
        mShowSelectLine = show;
        rebuild();
    }

    /** In land mode the choices are laid out in rows of the given number of columns. */
    public void setLandMode(boolean landMode, int columns) {
        mLandMode = landMode;
        // A column count below 1 becomes 1. That keeps the i % mColumns in rebuild from dividing
        // by zero.
        mColumns = Math.max(1, columns);
        rebuild();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        rebuild();
    }

    public void setUnselectedTextColor(int color) {
        mUnselectedTextColor = color;
        rebuild();
    }

    /** The background of the window itself. */
    public void setBackground(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    /** The background of the selected choice. */
    public void setSelectedBackgroundColor(int color) {
        mSelectedBackgroundColor = color;
        rebuild();
    }

    /** The background of the list of choices. */
    public void setViewBackground(Drawable drawable) {
        mContainer.setBackground(drawable);
    }

    /** The least width of a choice, in px. */
    public void setMinWidth(int minWidth) {
        mMinWidth = minWidth;
        rebuild();
    }

    public void setMultiItemClickListener(OnMultiItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<MultiItemData> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // A selection past the end of the new list is cleared. A selection inside it keeps its
        // index, even when a different choice now sits there.
        if (mSelectedPosition >= mData.size()) {
            mSelectedPosition = -1;
        }
        rebuild();
    }

    /** Selects the choice with this value; none where no choice has it. */
    public void setPositionViaValue(int value) {
        // The selection is cleared first, so a value no choice has leaves nothing selected. With
        // duplicate values the first match wins.
        mSelectedPosition = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getValue() == value) {
                mSelectedPosition = i;
                break;
            }
        }
        rebuild();
    }

    /**
     * Shows the window centred on the anchor: above it when the anchor is in the lower half of
     * the screen, else below its top; yoff moves it down (negative: up), xoff to the right.
     */
    public void show(View anchor, int xoff, int yoff) {
        mAnchor = anchor;
        mXOff = xoff;
        mYOff = yoff;
        mAtLocation = false;
        int[] pos = position(anchor, xoff, yoff);
        // A window already on screen is only moved. It is not shown a second time.
        if (isShowing()) {
            update(pos[0], pos[1], -1, -1);
        } else {
            showAtLocation(anchor, Gravity.TOP | Gravity.START, pos[0], pos[1]);
            mAtLocation = false;
        }
    }

    /** Shows the window with its top-left corner at x, y of the anchor's window. */
    public void showAtLocation(View parent, int x, int y) {
        mAnchor = parent;
        mXOff = x;
        mYOff = y;
        mAtLocation = true;
        if (isShowing()) {
            update(x, y, -1, -1);
        } else {
            // This calls PopupWindow's four-argument overload, not this method, so it does not
            // recurse.
            showAtLocation(parent, Gravity.TOP | Gravity.START, x, y);
        }
    }

    /** Places a showing window again, after its anchor moved (e.g. the keyboard closed). */
    public void updateLocation() {
        // This does nothing before the first show or after a dismiss.
        if (!isShowing() || mAnchor == null) {
            return;
        }
        if (mAtLocation) {
            update(mXOff, mYOff, -1, -1);
        } else {
            int[] pos = position(mAnchor, mXOff, mYOff);
            update(pos[0], pos[1], -1, -1);
        }
    }

    private int[] position(View anchor, int xoff, int yoff) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The root is measured by hand because the window may not be laid out yet. It uses the
        // exact width when one was given, and the unspecified height of all choices.
        mRoot.measure(mWidth > 0 ? View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mRoot.getMeasuredWidth();
        int height = mRoot.getMeasuredHeight();
        // The window is centred horizontally on the anchor. For example, an anchor at x 100 and 60
        // wide with a 200 px window gives 100 + (60 - 200) / 2 = 30.
        int x = location[0] + (anchor.getWidth() - width) / 2 + xoff;
        int screenHeight = anchor.getRootView().getHeight();
        // The window opens above when the anchor's centre is below the middle of its root view; a
        // root of height 0 counts as "not above". For example, with a 1920 px root, an anchor top
        // of 1500 and height 100, 1550 > 960, so the window's bottom sits at the anchor's top plus
        // yoff.
        boolean above = screenHeight > 0 && location[1] + anchor.getHeight() / 2 > screenHeight / 2;
        int y = location[1] + yoff - (above ? height : 0);
        // Only the left and top edges are clamped. A window can still run past the right or bottom
        // edge.
        return new int[]{Math.max(0, x), Math.max(0, y)};
    }

    private void rebuild() {
        // Every setter calls this, and it re-inflates every choice. Setters called before setData
        // work on an empty list.
        mContainer.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < mData.size(); i++) {
            View item = createItem(i);
            // The grid is used only in land mode with two or more columns. Otherwise there is one
            // full-width column.
            if (mLandMode && mColumns > 1) {
                if (i % mColumns == 0) {
                    row = new LinearLayout(mContext);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    mContainer.addView(row, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // A width of 0 with weight 1 gives every cell of a row the same width.
                row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            } else {
                mContainer.addView(item, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // The last row of a grid is filled up so its cells keep the same width.
        if (row != null && mData.size() % mColumns != 0) {
            // For example, 5 choices in 3 columns leave 5 % 3 = 2 in the last row, so one blank
            // cell is added. row is set only in grid mode.
            for (int i = mData.size() % mColumns; i < mColumns; i++) {
                row.addView(new View(mContext), new LinearLayout.LayoutParams(0, 1, 1f));
            }
        }
    }

    private View createItem(int position) {
        MultiItemData data = mData.get(position);
        boolean selected = position == mSelectedPosition;
        View item = LayoutInflater.from(mContext).inflate(R.layout.main_item_multi_item, mContainer, false);
        ImageView icon = item.findViewById(R.id.multi_item_iv);
        TextView title = item.findViewById(R.id.multi_item_tv);
        View line = item.findViewById(R.id.multi_item_line);

        // The icon follows the selected state. An icon id of 0 hides the icon even in
        // text-and-image type.
        int iconRes = selected ? data.getSelectedImgResId() : data.getUnselectedImgResId();
        if (mTextImageType && iconRes != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        title.setText(data.getTitle());
        title.setTextColor(selected ? mSelectedTextColor : mUnselectedTextColor);
        // INVISIBLE rather than GONE keeps the line's space. The choices keep their height when
        // the selection moves.
        line.setVisibility(mShowSelectLine && selected ? View.VISIBLE : View.INVISIBLE);
        line.setBackgroundColor(mSelectedTextColor);
        item.setBackgroundColor(selected ? mSelectedBackgroundColor : Color.TRANSPARENT);
        item.setSelected(selected);
        if (mMinWidth > 0) {
            item.setMinimumWidth(mMinWidth);
        }
        // The tapped choice is selected before the listener runs. The listener may still change
        // the selection or the data, and the rebuild afterwards draws whatever they then are.
        item.setOnClickListener(v -> {
            mSelectedPosition = position;
            // With no listener, or one returning false, the window closes.
            boolean keepOpen = mListener != null && mListener.onMultiItemClicked(position, data, data.getValue());
            rebuild();
            if (!keepOpen) {
                dismiss();
            }
        });
        return item;
    }

    /**
     * The result is truncated toward zero.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
