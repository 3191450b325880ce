package com.bravora.modulemain.x350.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckboxBinding;
import com.bravora.modulemain.pojo.X35SettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a settings screen: header views first (a device header, a cloud card ...), then one
 * row per X35SettingItem, inflated from the row layout of the item's type and bound to the item
 * (the row follows the item's changes by itself). Positions handed to the listeners and to
 * getItem count rows only, not headers.
 */
public class X35DevSettingDataBindingAdapter extends RecyclerView.Adapter<X35DevSettingDataBindingAdapter.Holder> {

    /**
     * View types of headers start here; each header view gets its own type, so a holder made for
     * one header is never reused for another.
     */
    private static final int TYPE_HEADER_BASE = 10000;

    public interface OnItemClickListener {
        void onItemClick(X35DevSettingDataBindingAdapter adapter, View view, int position);
    }

    public interface OnSwitchButtonListener {
        /** The user turned the switch of the row at position; the item already holds isChecked. */
        void onCheckedChanged(SwitchButton button, int position, boolean isChecked);
    }

    public interface OnHelpButtonClickListener {
        void onClick(View view, int position);
    }

    private final List<View> mHeaders = new ArrayList<>();
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    /**
     * Only grows, and is never reused, even after setHeaderView clears the lists. The first header
     * gets 10000, the next 10001, and so on.
     */
    private int mNextHeaderType = TYPE_HEADER_BASE;
    private final List<X35SettingItem> mData = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnSwitchButtonListener mSwitchButtonListener;
    private OnHelpButtonClickListener mHelpButtonClickListener;

    /** Shows these rows instead of the ones before. */
    public void setNewData(List<X35SettingItem> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The live list, not a copy. Changes made through it show only after a notify call.
     */
    public List<X35SettingItem> getData() {
        return mData;
    }

    /** The row at position (headers not counted), or null. */
    public X35SettingItem getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Makes view the only header. */
    public void setHeaderView(View view) {
        // The old headers' types are dropped with them, and the new header still gets a fresh
        // type.
        mHeaders.clear();
        mHeaderTypes.clear();
        addHeaderView(view);
    }

    /** Adds view after the headers there are; a view already a header is not added twice. */
    public void addHeaderView(View view) {
        // A null view is ignored. The same view twice would have to sit in two places at once.
        if (view == null || mHeaders.contains(view)) {
            return;
        }
        mHeaders.add(view);
        mHeaderTypes.add(mNextHeaderType++);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaders.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setSwitchButtonListener(OnSwitchButtonListener listener) {
        mSwitchButtonListener = listener;
    }

    public void setHelpButtonClickListener(OnHelpButtonClickListener listener) {
        mHelpButtonClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0..h-1 are headers and the rest are rows. With 2 headers, position 5 is row 3.
        if (position < mHeaders.size()) {
            return mHeaderTypes.get(position);
        }
        return mData.get(position - mHeaders.size()).getType();
    }

    /** The row layout of an item type. */
    private static int layoutOf(int type) {
        switch (type) {
            case X35SettingItem.TYPE_SECTION:
                return R.layout.x35_main_device_setting_section;
            case X35SettingItem.TYPE_CHECKBOX:
                return R.layout.x35_main_item_device_setting_checkbox;
            case X35SettingItem.TYPE_CHECK:
                return R.layout.x35_main_item_device_setting_check;
            case X35SettingItem.TYPE_SIMPLE_CHECK:
                return R.layout.x35_main_item_device_setting_simple_check;
            // Any other type, unknown ones included, uses the plain row layout.
            default:
                return R.layout.x35_main_item_device_setting;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Item types must stay below 10000, or a row would be taken for a header here.
        if (viewType >= TYPE_HEADER_BASE) {
            // A header is one view instance. If a holder is made for it again, it is taken from
            // its old parent first, since a view may have only one parent.
            View header = mHeaders.get(mHeaderTypes.indexOf(viewType));
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            // No binding, so onBindViewHolder leaves headers as they are.
            return new Holder(header, null);
        }
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                layoutOf(viewType), parent, false);
        Holder holder = new Holder(binding.getRoot(), binding);
        // Section rows take no clicks.
        if (viewType != X35SettingItem.TYPE_SECTION) {
            binding.getRoot().setOnClickListener(v -> {
                // Read at click time. -1, meaning a header or a holder no longer bound, is
                // dropped.
                int position = holder.getRowPosition();
                if (position >= 0 && mItemClickListener != null) {
                    mItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        if (binding instanceof X35MainItemDeviceSettingCheckboxBinding) {
            X35MainItemDeviceSettingCheckboxBinding row = (X35MainItemDeviceSettingCheckboxBinding) binding;
            // Only the user's changes are reported: a change the binding makes from the item is
            // the item's state already.
            row.switchButton.setOnCheckedChangeListener((button, isChecked, fromUser) -> {
                int position = holder.getRowPosition();
                if (!fromUser || position < 0) {
                    return;
                }
                // The item is updated before the listener runs, so the listener finds the new
                // state in it already.
                mData.get(position).setChecked(isChecked);
                if (mSwitchButtonListener != null) {
                    mSwitchButtonListener.onCheckedChanged(button, position, isChecked);
                }
            });
            row.ivHelp.setOnClickListener(v -> onHelpClick(holder, v));
        } else if (binding instanceof X35MainItemDeviceSettingBinding) {
            ((X35MainItemDeviceSettingBinding) binding).ivHelp.setOnClickListener(v -> onHelpClick(holder, v));
        }
        return holder;
    }

    private void onHelpClick(Holder holder, View view) {
        int position = holder.getRowPosition();
        if (position >= 0 && mHelpButtonClickListener != null) {
            mHelpButtonClickListener.onClick(view, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (holder.binding == null) {
            return;
        }
        // The row follows the item's fields after this. executePendingBindings applies them at
        // once, so a reused row never shows the old item for a frame.
        holder.binding.setVariable(BR.item, mData.get(position - mHeaders.size()));
        holder.binding.executePendingBindings();
    }

    /** A header's or a row's holder; rows keep their binding. */
    public class Holder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        Holder(View view, ViewDataBinding binding) {
            super(view);
            this.binding = binding;
        }

        /** The row position of this holder (headers not counted), or -1. */
        int getRowPosition() {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return -1;
            }
            // Adapter position minus header count. With 1 header, adapter position 3 is row 2.
            position -= mHeaders.size();
            return position >= 0 && position < mData.size() ? position : -1;
        }
    }
}
