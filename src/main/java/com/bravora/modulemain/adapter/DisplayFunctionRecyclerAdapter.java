package com.bravora.modulemain.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a row (or grid) of the live screen's function keys: icon and title, the icon of the
 * pressed state when pressed, dimmed when disabled. Clicks and touches go to the
 * FunctionViewStateListener; a consumed click on a checkable key flips its pressed state.
 * The list given to setData is kept, not copied, so ViewHelper can add and remove keys in it.
 */
public class DisplayFunctionRecyclerAdapter extends RecyclerView.Adapter<DisplayFunctionRecyclerAdapter.FunctionViewHolder> {

    /** Icon above title (portrait bars, "more" list). */
    public static final int VIEW_TYPE_ICON_TITLE = 5;
    /** Icon only (landscape top bar). */
    public static final int VIEW_TYPE_ICON = 7;

    private static final int LAYOUT_WRAP = 0;
    private static final int LAYOUT_SAME_MARGIN = 1;
    private static final int LAYOUT_AUTO = 2;

    /** Hears the keys of the list. */
    public interface FunctionViewStateListener {

        /** A tap on an enabled key. Returns true when consumed: a checkable key then flips. */
        boolean onFunctionViewClicked(View view, FunctionViewInfo info, int position);

        /** A touch on a key; true consumes it (no click follows). */
        boolean onFunctionViewTouch(View view, FunctionViewInfo info, int position, MotionEvent event);

        /** A key's view was bound and laid out. */
        void onFunctionViewLayout(View view, FunctionViewInfo info, int position);
    }

    private final Context mContext;
    private List<FunctionViewInfo> mData = new ArrayList<>();
    private FunctionViewStateListener mListener;
    private int mViewType = VIEW_TYPE_ICON_TITLE;
    private int mLayoutMode = LAYOUT_WRAP;
    private int mEdgePadding;
    private int mLength;

    public DisplayFunctionRecyclerAdapter(Context context) {
        mContext = context;
    }

    /** VIEW_TYPE_ICON_TITLE (5) or VIEW_TYPE_ICON (7). */
    public void setViewType(int viewType) {
        mViewType = viewType;
        notifyDataSetChanged();
    }

    /**
     * Keys keep their own width and the free room of the bar (length px, less edgeUnits x 8dp at
     * each end) is spread into equal margins around them.
     */
    public void setSameMarginLayout(int edgeUnits, int length) {
        mLayoutMode = LAYOUT_SAME_MARGIN;
        mEdgePadding = dp(8 * edgeUnits);
        mLength = length;
        notifyDataSetChanged();
    }

    /**
     * The bar (length px, less edgeUnits x 8dp at each end) is cut into one equal cell per key.
     */
    public void setAutoLayout(int edgeUnits, int length) {
        mLayoutMode = LAYOUT_AUTO;
        mEdgePadding = dp(8 * edgeUnits);
        mLength = length;
        notifyDataSetChanged();
    }

    public void setFunctionViewStateListener(FunctionViewStateListener listener) {
        mListener = listener;
    }

    public void setData(List<FunctionViewInfo> data) {
        mData = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<FunctionViewInfo> getData() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_display_function, parent, false);
        return new FunctionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {
        FunctionViewInfo info = mData.get(position);
        View item = holder.itemView;
        // A spacer is an entry with no image and no title: it keeps a cell but shows and does
        // nothing.
        boolean spacer = info.getImageResId() == 0 && info.getTitleResId() == 0 && info.getTitle() == null;

        if (spacer) {
            holder.mIconIv.setImageDrawable(null);
        } else {
            holder.mIconIv.setImageResource(info.getCurrentImageResId());
        }
        if (mViewType == VIEW_TYPE_ICON || spacer) {
            // The title is GONE on icon-only keys but INVISIBLE on spacers, so a spacer keeps the
            // height of a titled key.
            holder.mTitleTv.setVisibility(mViewType == VIEW_TYPE_ICON ? View.GONE : View.INVISIBLE);
        } else {
            holder.mTitleTv.setVisibility(View.VISIBLE);
            if (info.getTitle() != null) {
                holder.mTitleTv.setText(info.getTitle());
            } else {
                holder.mTitleTv.setText(info.getTitleResId());
            }
            holder.mTitleTv.setTextColor(info.isPressed()
                    ? ContextCompat.getColor(mContext, R.color.src_c1) : 0xFF4A576A);
        }
        item.setSelected(info.isPressed());
        item.setEnabled(info.isEnabled());
        item.setAlpha(info.isEnabled() ? 1f : 0.4f);
        item.setClickable(!spacer);
        // Set before applyLayout, which reads this visibility to give hidden keys no width.
        item.setVisibility(info.isVisible() ? View.VISIBLE : View.GONE);

        applyLayout(holder);

        // Listeners are cleared on spacers too, since a holder may come back from a key that had
        // them.
        item.setOnClickListener(spacer ? null : v -> onItemClicked(holder, v));
        item.setOnTouchListener(spacer ? null : (v, event) -> {
            int pos = holder.getAdapterPosition();
            // Touches on disabled keys are neither reported nor consumed.
            if (mListener == null || pos == RecyclerView.NO_POSITION || !mData.get(pos).isEnabled()) {
                return false;
            }
            return mListener.onFunctionViewTouch(v, mData.get(pos), pos, event);
        });
        if (mListener != null) {
            mListener.onFunctionViewLayout(item, info, position);
        }
    }

    private void onItemClicked(FunctionViewHolder holder, View v) {
        int pos = holder.getAdapterPosition();
        // The list is shared with ViewHelper and may have shrunk since binding.
        if (pos == RecyclerView.NO_POSITION || pos >= mData.size()) {
            return;
        }
        FunctionViewInfo info = mData.get(pos);
        if (!info.isEnabled()) {
            return;
        }
        // With no listener, every click counts as consumed.
        boolean consumed = mListener == null || mListener.onFunctionViewClicked(v, info, pos);
        if (consumed && info.isCheckable()) {
            info.setPressed(!info.isPressed());
            // The key is looked up again because the listener may have moved it within the shared
            // list.
            int now = mData.indexOf(info);
            if (now >= 0) {
                notifyItemChanged(now);
            }
        }
    }

    private void applyLayout(FunctionViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
        int count = 0;
        int first = -1;
        int last = -1;
        // Only visible keys share the room; the first and last visible ones also get the edge
        // padding.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isVisible()) {
                if (first < 0) {
                    first = i;
                }
                last = i;
                count++;
            }
        }
        int available = mLength - 2 * mEdgePadding;
        // Without a length to share, keys fall back to their own width.
        if (mLayoutMode == LAYOUT_WRAP || count == 0 || available <= 0) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.leftMargin = lp.rightMargin = 0;
        } else if (holder.itemView.getVisibility() == View.GONE) {
            lp.width = 0;
            lp.leftMargin = lp.rightMargin = 0;
            // Start and end margins are reset too, since a reused holder may carry those of a
            // shown key.
            lp.setMarginStart(0);
            lp.setMarginEnd(0);
        } else if (mLayoutMode == LAYOUT_AUTO) {
            // Integer division drops the rest: 1000 px over 3 keys gives 333 px cells and 1 px
            // unused.
            int cell = available / count;
            lp.width = cell;
            lp.leftMargin = lp.rightMargin = 0;
            int pos = holder.getAdapterPosition();
            lp.setMarginStart(pos == first ? mEdgePadding : 0);
            lp.setMarginEnd(pos == last ? mEdgePadding : 0);
        } else {
            int itemWidth = dp(56);
            // At 3 px per dp, 1080 px less 2 x 24 px padding leaves 1032. Four 168 px keys use
            // 672, so each key gets (1032 - 672) / 8 = 45 px on each side. The margin is 0 when
            // the keys do not fit.
            int margin = Math.max(0, (available - itemWidth * count) / (count * 2));
            lp.width = itemWidth;
            int pos = holder.getAdapterPosition();
            // Margins go on both sides of every key, so two neighbours stand 2 x margin apart.
            lp.setMarginStart(margin + (pos == first ? mEdgePadding : 0));
            lp.setMarginEnd(margin + (pos == last ? mEdgePadding : 0));
        }
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private int dp(float value) {
        // Truncates to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /** Holds the icon and title of one key. */
    static class FunctionViewHolder extends RecyclerView.ViewHolder {

        final ImageView mIconIv;
        final TextView mTitleTv;

        FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            mIconIv = itemView.findViewById(R.id.item_func_iv);
            mTitleTv = itemView.findViewById(R.id.item_func_tv);
        }
    }
}
