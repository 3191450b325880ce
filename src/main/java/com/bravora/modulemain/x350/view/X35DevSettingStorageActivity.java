/*
 * Builds the storage settings list on the common-list base and turns row taps and view-model
 * events into dialogs whose confirm buttons call back into X35DevSettingStorageVM. initData wires
 * the row taps, which are gated on the view model's status string, and the migration event.
 * onCreate runs after the base has set up binding, adapter and view model, then inflates the cloud
 * card and hands it to the view model. onAction opens the repair dialog. Each dialog is built on
 * first need, reused afterwards, and dismissed and dropped in onDestroy.
 */
package com.bravora.modulemain.x350.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderCloudStorageBinding;
import com.bravora.modulemain.databinding.X35MainDeviceSettingSectionBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingStorageVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Storage settings of a device (X35DevSettingStorageVM): the cloud storage card on top where the
 * device has cloud storage, then the memory card's state and space, its video download and its
 * formatting (asked first). A memory card in trouble, when the screen was opened to repair it
 * (from 4), is offered a repair. Also a route target (extras uid_key, channel, from).
 */
public class X35DevSettingStorageActivity extends X35DevSettingCommonListActivity<X35DevSettingStorageVM> {

    /**
     * Each of the three dialogs is null until it is first shown, then kept for reuse until
     * onDestroy.
     */
    private CommonTipDialog mFormatDialog;
    private CommonTipDialog mRepairDialog;
    private CommonTipDialog mMigrationDialog;

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Storage_settings);
    }

    @Override
    protected void initData(X35DevSettingStorageVM model) {
        // Rows are told apart by item tag, not by position, so header views and row order do not
        // matter here; the status is read at tap time.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            X35SettingItem item = adapter.getItem(position);
            String status = viewModel.status.get();
            if ("storage_setting_item_load_native_video_file".equals(item.getItemTag())) {
                // Greyed while the card is not in order.
                if ("ok".equals(status)) {
                    viewModel.gotoDownloadPage(false);
                }
            } else if ("storage_setting_item_format_native_storage".equals(item.getItemTag())) {
                // Formatting is refused only when there is no status yet, no card, or a format
                // already running; for example "ok" opens the question, while "formatting" does
                // nothing.
                if (status != null && !"no_tfcard".equals(status) && !"formatting".equals(status)) {
                    showFormatDialog();
                }
            }
        });
        // The event's value is not used; each emission only opens or reshows the migration dialog,
        // and the observation is tied to this activity's lifecycle.
        model.getShowMigrationDialog().observe(this, nothing -> showMigrationDialog());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base onCreate has already finished the activity, the cloud card is not built.
        if (isFinishing()) {
            return;
        }
        // The cloud card needs the device, which the view model has from initData on.
        X35MainDeviceSettingSectionBinding section = X35MainDeviceSettingSectionBinding.inflate(getLayoutInflater(), binding.rvContent, false);
        // Both bindings take rvContent only for their layout params and are not attached to it
        // here (false).
        X35MainDeviceSettingHeaderCloudStorageBinding cloud = X35MainDeviceSettingHeaderCloudStorageBinding.inflate(getLayoutInflater(), binding.rvContent, false);
        // Lets the card's bound expressions follow LiveData values under this activity's
        // lifecycle.
        cloud.setLifecycleOwner(this);
        viewModel.initCloudData(mAdapter, section, cloud);
    }

    @Override
    protected void onAction(IViewAction action) {
        // Any other action is ignored by this screen.
        if (action.getAction() == X35DevSettingStorageVM.SHOW_REPAIR_DIALOG) {
            showRepairDialog();
        }
    }

    private void showFormatDialog() {
        // On first use the dialog is shown before its texts and listener are set, so the check
        // below finds it showing and skips a second show; later calls only reshow it.
        if (mFormatDialog == null) {
            mFormatDialog = new CommonTipDialog(this);
            mFormatDialog.show();
            mFormatDialog.mContentTv.setText(R.string.x35_setting_screen_format_ask);
            mFormatDialog.mConfirmBtn.setText(R.string.x35_setting_screen_format);
            mFormatDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mFormatDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // Confirm hands the format to the view model with false; the repair dialog
                    // makes the same call with true.
                    viewModel.doFormat(false);
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void dismiss(boolean isClick) {
                }
            });
        }
        if (!mFormatDialog.isShowing()) {
            mFormatDialog.show();
        }
    }

    private void showRepairDialog() {
        if (mRepairDialog == null) {
            mRepairDialog = new CommonTipDialog(this);
            mRepairDialog.show();
            mRepairDialog.mContentTv.setText(R.string.x35_setting_screen_repair_ask);
            mRepairDialog.mConfirmBtn.setText(R.string.x35_setting_screen_repair);
            mRepairDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mRepairDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    viewModel.doFormat(true);
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void dismiss(boolean isClick) {
                }
            });
        }
        if (!mRepairDialog.isShowing()) {
            mRepairDialog.show();
        }
    }

    private void showMigrationDialog() {
        if (mMigrationDialog == null) {
            mMigrationDialog = new CommonTipDialog(this);
            mMigrationDialog.show();
            // Only this dialog makes its title visible; the format and repair dialogs leave it as
            // it is.
            mMigrationDialog.mTitleTv.setVisibility(View.VISIBLE);
            mMigrationDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_migration);
            mMigrationDialog.mContentTv.setText(SrcStringManager.SRC_devicelist_migrate_cloud_ask);
            mMigrationDialog.mConfirmBtn.setText(SrcStringManager.SRC_cloud_migration_button);
            mMigrationDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mMigrationDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // Confirm only calls the view model's checkConnect(false); what follows is up
                    // to the view model.
                    viewModel.checkConnect(false);
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void dismiss(boolean isClick) {
                }
            });
        }
        if (!mMigrationDialog.isShowing()) {
            mMigrationDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so any
        // showing one is dismissed before the references are dropped and the base runs.
        for (CommonTipDialog dialog : new CommonTipDialog[]{mFormatDialog, mRepairDialog, mMigrationDialog}) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        mFormatDialog = null;
        mRepairDialog = null;
        mMigrationDialog = null;
        super.onDestroy();
    }
}
