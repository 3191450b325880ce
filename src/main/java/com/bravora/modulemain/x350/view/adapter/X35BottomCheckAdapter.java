/*
 * Binds a list of X35BottomCheckDialogModel.Item to rows of title, sub title and check mark, and
 * reports row taps to one listener with the adapter position. The list is a private copy that
 * setData replaces as a whole. Rows read the items' observable fields at bind time, so a change to
 * an item shows only after the adapter is notified again.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of X35DevSettingBottomCheckboxDialog: title (in the item's colour), sub title and a
 * check mark while the item says so.
 */
public class X35BottomCheckAdapter extends RecyclerView.Adapter<X35BottomCheckAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(X35BottomCheckAdapter adapter, View view, int position);
    }

    /**
     * The adapter's own copy of the items: later changes to the caller's list do not reach it
     * until setData is called again.
     */
    private final List<X35BottomCheckDialogModel.Item> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setData(List<X35BottomCheckDialogModel.Item> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions, -1 among them, give null instead of an exception.
     */
    public X35BottomCheckDialogModel.Item getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.x35_main_item_bottom_check, parent, false);
        Holder holder = new Holder(view);
        // The position is looked up at tap time, so it stays right after items move; a holder
        // being removed gives NO_POSITION and the tap is dropped.
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mListener != null) {
                mListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        X35BottomCheckDialogModel.Item item = mData.get(position);
        holder.title.setText(item.titleName.get());
        // A colour of 0 counts as none set and falls back to the row title colour, so a fully
        // transparent colour cannot be chosen.
        int color = item.titleColor.get();
        holder.title.setTextColor(color != 0 ? color
                : ContextCompat.getColor(holder.itemView.getContext(), R.color.x35_setting_row_title));
        String sub = item.subTitle.get();
        holder.subTitle.setText(sub);
        // An empty or null sub title takes no space in the row.
        holder.subTitle.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
        // The mark needs both checkboxShow and isChecked, and INVISIBLE keeps its space so rows
        // line up; the selected state below follows isChecked alone.
        holder.check.setVisibility(item.checkboxShow.get() && item.isChecked.get() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(item.isChecked.get());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subTitle;
        final ImageView check;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.x35_bottom_check_item_title_tv);
            subTitle = view.findViewById(R.id.x35_bottom_check_item_sub_title_tv);
            check = view.findViewById(R.id.x35_bottom_check_item_check_iv);
        }
    }
}
