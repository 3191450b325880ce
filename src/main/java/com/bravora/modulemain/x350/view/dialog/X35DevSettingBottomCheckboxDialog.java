/*
 * Wraps an X35BottomSheetDialog around an inflated sheet layout and keeps its title, right button
 * and list in step with one X35BottomCheckDialogModel. setData moves a shared change callback from
 * the old model to the new one and hands the items to X35BottomCheckAdapter. Any change of an
 * observed field posts refresh to the main thread, which rewrites the title and button and redraws
 * the whole list. Without setData the list stays empty; show refreshes once more before showing.
 */
package com.bravora.modulemain.x350.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.bravora.modulemain.x350.view.adapter.X35BottomCheckAdapter;
import com.bravora.modulesrc.SrcStringManager;

/**
 * A bottom sheet with a title and a list of choices, the chosen one marked (X35BottomCheckDialogModel),
 * and a left (cancel) and a right (confirm) button under it. A tap on a choice goes to the
 * adapter's item click listener; the dialog follows the model's changes.
 */
public class X35DevSettingBottomCheckboxDialog {

    private final X35BottomSheetDialog mDialog;
    private final X35BottomCheckAdapter mAdapter = new X35BottomCheckAdapter();
    private final TextView mTitleTv;
    private final TextView mLeftBtn;
    private final TextView mRightBtn;
    /**
     * Handler on the main thread: refresh touches views, so changes arriving on other threads are
     * funnelled through it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private X35BottomCheckDialogModel mData;

    /**
     * One callback is shared by all observed fields, so observe can remove it again field by
     * field.
     */
    private final Observable.OnPropertyChangedCallback mChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // The model may change on a device callback's thread.
            mHandler.post(X35DevSettingBottomCheckboxDialog.this::refresh);
        }
    };

    public X35DevSettingBottomCheckboxDialog(Context context) {
        // Inflated without a parent, since the sheet dialog becomes its parent.
        View view = LayoutInflater.from(context).inflate(R.layout.x35_main_dialog_bottom_checkbox, null, false);
        mTitleTv = view.findViewById(R.id.x35_bottom_check_title_tv);
        mLeftBtn = view.findViewById(R.id.x35_bottom_check_left_btn);
        mRightBtn = view.findViewById(R.id.x35_bottom_check_right_btn);
        RecyclerView list = view.findViewById(R.id.x35_bottom_check_list_rv);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(mAdapter);
        mLeftBtn.setText(SrcStringManager.SRC_cancel);
        mRightBtn.setText(SrcStringManager.SRC_confirm);
        // By default both buttons only dismiss; the setters below replace that, so a caller's
        // listener has to dismiss the sheet itself if it should close.
        mLeftBtn.setOnClickListener(v -> dismiss());
        mRightBtn.setOnClickListener(v -> dismiss());
        mDialog = new X35BottomSheetDialog(context, view);
    }

    public void setData(X35BottomCheckDialogModel data) {
        // Callbacks come off the old model first, or its changes would keep refreshing this
        // dialog.
        if (mData != null) {
            observe(mData, false);
        }
        mData = data;
        if (data != null) {
            observe(data, true);
        }
        // With null the list empties, while the title and right button keep what they last showed.
        mAdapter.setData(data == null ? null : data.listData);
        refresh();
    }

    private void observe(X35BottomCheckDialogModel data, boolean add) {
        Observable[] fields = new Observable[]{data.title, data.rightBtnGone};
        for (Observable field : fields) {
            if (add) {
                field.addOnPropertyChangedCallback(mChanged);
            } else {
                field.removeOnPropertyChangedCallback(mChanged);
            }
        }
        // Items are watched as listData holds them at this call, one callback on each of their
        // five fields.
        for (X35BottomCheckDialogModel.Item item : data.listData) {
            Observable[] itemFields = new Observable[]{item.titleName, item.subTitle, item.checkboxShow,
                    item.isChecked, item.titleColor};
            for (Observable field : itemFields) {
                if (add) {
                    field.addOnPropertyChangedCallback(mChanged);
                } else {
                    field.removeOnPropertyChangedCallback(mChanged);
                }
            }
        }
    }

    private void refresh() {
        if (mData != null) {
            mTitleTv.setText(mData.title.get());
            mRightBtn.setVisibility(mData.rightBtnGone.get() ? View.GONE : View.VISIBLE);
        }
        // The whole list is redrawn because the callback does not say which item changed.
        mAdapter.notifyDataSetChanged();
    }

    public X35BottomCheckAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnLeftButtonOnClickListener(View.OnClickListener listener) {
        mLeftBtn.setOnClickListener(listener);
    }

    public void setOnRightButtonOnClickListener(View.OnClickListener listener) {
        mRightBtn.setOnClickListener(listener);
    }

    public void show() {
        // Refreshing first makes the sheet open with the model's current title and button even if
        // a posted refresh has not run yet.
        refresh();
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
