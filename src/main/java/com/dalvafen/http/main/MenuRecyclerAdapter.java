/*
 * Shows a flat list of MenuInfo rows in a RecyclerView, mixing title rows and menu rows. The type
 * is chosen per item from isTitle, which decides both which layout is inflated and which holder
 * the bind step casts to. A click on a menu row goes through the ViewBinding to onItemClicked.
 * That method reports the row to the listener and, if selection is enabled, moves mSelectIndex and
 * redraws so only that row is highlighted. Titles cannot be clicked or selected.
 */
package com.dalvafen.http.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.juanhttp.R;
import com.dalvafen.juanhttp.R2;

import java.util.ArrayList;
import java.util.List;

public class MenuRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MenuInfo>  mData;

    private boolean mIsEnableSelect;
    /**
     * -1 means no row is highlighted. Any index that matches no menu row has the same effect.
     */
    private int     mSelectIndex = -1;

    private OnMenuClickedListener mOnMenuClickedListener;

    public MenuRecyclerAdapter(@NonNull Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }



    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks a title row and 0 a menu row. onCreateViewHolder relies on these two values.
        return mData.get(position).isTitle() ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            // The layout is inflated without a parent, so it gets no parent layout params.
            return new MenuHolder(LayoutInflater.from(mContext).inflate(R.layout.http_item_menu, null));
        }

        return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.http_item_title, null));
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuInfo info = mData.get(position);

        // The type is checked from the data, not from the holder, so the cast is correct only
        // while getItemViewType agrees with the same data.
        if (info.isTitle()) {
            TitleHolder titleHolder = (TitleHolder)holder;
            titleHolder.titleTv.setText(info.getContent());
            return;
        }

        MenuHolder menuHolder = (MenuHolder) holder;
        menuHolder.contentTv.setText(info.getContent());
        menuHolder.tagTv.setText(info.getTag());

        // The highlight depends only on the index, so enableSelect(false, 2) still highlights row
        // 2. 0xffffff00 is opaque yellow in ARGB.
        if (position == mSelectIndex) {
            menuHolder.itemRl.setBackgroundColor(0xffffff00);
        }else {
            menuHolder.itemRl.setBackground(mContext.getResources().getDrawable(R.drawable.http_selector_item_white_bg));
        }
    }


    public void setData(List<MenuInfo> infoList) {

        // A null list is ignored and keeps the old data. No notify call is made here, so the view
        // refreshes only once the adapter is notified.
        if (infoList != null) {
            mData.clear();
            mData.addAll(infoList);
        }
    }

    /**
     * initIndex is not checked against the data size.
     */
    public void enableSelect(boolean enable, int initIndex) {
        mIsEnableSelect = enable;
        mSelectIndex = initIndex;
    }

    public OnMenuClickedListener getOnMenuClickedListener() {
        return mOnMenuClickedListener;
    }

    public void setOnMenuClickedListener(OnMenuClickedListener onMenuClickedListener) {
        mOnMenuClickedListener = onMenuClickedListener;
    }


    /**
     * Its title_tv field is bound by ButterKnife in the constructor.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.title_tv)
        TextView titleTv;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public class MenuHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.content_tv)
        TextView contentTv;
        @BindView(R2.id.tag_tv)
        TextView tagTv;
        @BindView(R2.id.item_rl)
        RelativeLayout itemRl;

        public MenuHolder(@NonNull View v) {
            super(v);
            ButterKnife.bind(this, v);
        }



        @OnClick(R2.id.item_rl)
        public void onItemClicked() {
            int position = getAdapterPosition();
            // This rejects NO_POSITION (-1), which is returned while the holder is detached or
            // pending layout, as well as any stale position beyond the current data.
            if (position < 0 || position >= mData.size()) {
                return;
            }

            // The listener is called before the selection changes, so during the callback
            // mSelectIndex still holds the previous row.
            if (mOnMenuClickedListener != null) {
                mOnMenuClickedListener.onMenuClicked(position, mData.get(position));
            }

            if (mIsEnableSelect) {
                mSelectIndex = position;
                // The whole list is redrawn so that the old row loses its highlight and the new
                // one gains it.
                notifyDataSetChanged();
            }
        }
    }

    public static class MenuInfo {

        private String  content;
        private String  tag;
        private boolean isTitle;

        /**
         * A title row leaves tag null. Title rows never read the tag.
         */
        public MenuInfo(String title) {
            content = title;
            isTitle = true;
        }

        public MenuInfo(String content, String tag) {
            this.content = content;
            this.tag = tag;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isTitle() {
            return isTitle;
        }

        public void setTitle(boolean title) {
            isTitle = title;
        }
    }

    public interface OnMenuClickedListener {
        /**
         * The position is the adapter position at the time of the click, and the info is the item
         * at that position.
         */
        void onMenuClicked(int position, @NonNull MenuInfo info);
    }
}
