/*
 * A settings screen for one device that turns its view model's events into navigation, dialogs and
 * a loading placeholder. List item clicks go to the view model, which answers through an action
 * stream that dealAction dispatches by integer code: code 0 opens a sub-screen chosen by the
 * item's tag, and the other codes add the header, show toasts or show dialogs. Each dialog is
 * created on first use, reused after that, and dismissed and released in onDestroy. While the view
 * model reports loading, a skeleton layout inflated from a ViewStub pulses, and it is hidden when
 * loading ends. Wi-Fi setup runs through a result launcher whose result either refreshes the
 * network mode or shows a failure dialog.
 */
package com.bravora.modulemain.x350.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderBinding;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingSetDevNameBinding;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingSingleViewModel;
import com.bravora.modulemain.x350.view.dialog.X35BottomSheetDialog;
import com.bravora.modulesrc.SrcStringManager;

public class X35DevSettingSingleActivity extends X35DevSettingCommonListActivity<X35DevSettingSingleViewModel> {

    private X35MainDeviceSettingHeaderBinding headerBinding;

    /**
     * Each dialog field stays null until its show method first runs, then holds one reusable
     * instance until onDestroy dismisses it and sets it back to null.
     */
    private CommonTipDialog mPromptDialog;
    private ShareModifyPwdDialog mModifyPwdDialog;
    private CommonTipDialog mVersionUpgradeDialog;
    private AlertToast mErrMsgToast;
    private CommonTipDialog mShouldSetWifiDialog;
    private CommonTipDialog mSetWifiFailedDialog;
    private CommonTipDialog mSimCardExceptionDialog;

    /**
     * Registered at construction, as the Activity Result API needs before the activity starts.
     * Only a RESULT_OK reply with data is handled: a true "RESULT" extra refreshes the network
     * mode and switches Wi-Fi mode, while false or a missing extra shows the failure dialog. A
     * cancelled reply or one without data does nothing.
     */
    private final ActivityResultLauncher<Intent> mWifiSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            boolean resultStatus = result.getData().getBooleanExtra("RESULT", false);
            if (resultStatus) {
                viewModel.refreshNetworkModeAndSwitchWifiMode();
            } else {
                showSetWifiFailedDialog();
            }
        }
    });

    /**
     * Root of the inflated skeleton layout. It stays null until showSkeletonUI first inflates the
     * stub.
     */
    private NestedScrollView mSkeletonView;

    private View mStubView;

    /**
     * Holds every pulse animator started by animate, so cancelSkeletonAnimators can stop them all.
     */
    private final List<ObjectAnimator> mSkeletonAnimators = new ArrayList<>();

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_setting);
    }

    @Override
    protected void initData(X35DevSettingSingleViewModel model) {
        // The clicked adapter item goes to the view model. For a setting row, the view model is
        // expected to answer with an action of code 0 carrying that item, which dealAction turns
        // into navigation.
        mAdapter.setOnItemClickListener((adapter, view, position) -> viewModel.onItemClick(adapter.getItem(position)));
        // 监听操作事件
        viewModel.getAction().observe(this, this::dealAction);

        // 监听分享设备遍历获取完毕
        viewModel.getShareDevice().observe(this, mIntent -> {
            if (mModifyPwdDialog != null && mModifyPwdDialog.isShowing()) {
                mModifyPwdDialog.dismiss();
            }
            startActivity(mIntent);
        });

        // 通知录像模式变更
        LiveDataBus.getInstance()
                .with("record_setting_item_record_mode", DevSettingAction.class)
                .observe(this, devSettingAction -> viewModel.changeRecordMode((String) devSettingAction.getData()));

        viewModel.getShowSkeleton().observe(this, showSkeleton -> {
            // When the wrapper yields null, the observer does nothing. A Boolean value shows or
            // hides the skeleton.
            Boolean isShow = showSkeleton.getContentInfNotHandled();
            if (isShow == null) {
                return;
            }

            if (isShow) {
                showSkeletonUI();
            } else {
                hideSkeletonUI();
            }
        });

        // Wi-Fi setting intents from this stream start without waiting for a result, unlike the
        // launcher used by the should-set-Wi-Fi dialog.
        viewModel.getWifiSetting().observe(this, this::startActivity);
    }

    @Override
    protected void onDestroy() {
        // Dismissing any dialog that is still showing keeps Android from reporting a leaked window
        // once the activity is gone. The infinite skeleton animators are cancelled as well, so
        // they stop running against views that are no longer used.
        super.onDestroy();
        LiveDataBus.getInstance().remove("record_setting_item_record_mode");
        cancelSkeletonAnimators();
        if (mPromptDialog != null) {
            if (mPromptDialog.isShowing()) {
                mPromptDialog.dismiss();
            }
            mPromptDialog = null;
        }
        if (mModifyPwdDialog != null) {
            if (mModifyPwdDialog.isShowing()) {
                mModifyPwdDialog.dismiss();
            }
            mModifyPwdDialog = null;
        }
        if (mVersionUpgradeDialog != null) {
            if (mVersionUpgradeDialog.isShowing()) {
                mVersionUpgradeDialog.dismiss();
            }
            mVersionUpgradeDialog = null;
        }
        if (mShouldSetWifiDialog != null) {
            if (mShouldSetWifiDialog.isShowing()) {
                mShouldSetWifiDialog.dismiss();
            }
            mShouldSetWifiDialog = null;
        }
        if (mSetWifiFailedDialog != null) {
            if (mSetWifiFailedDialog.isShowing()) {
                mSetWifiFailedDialog.dismiss();
            }
            mSetWifiFailedDialog = null;
        }
        if (mSimCardExceptionDialog != null) {
            if (mSimCardExceptionDialog.isShowing()) {
                mSimCardExceptionDialog.dismiss();
            }
            mSimCardExceptionDialog = null;
        }
        if (mErrMsgToast != null) {
            mErrMsgToast.cancel();
            mErrMsgToast = null;
        }
    }

    @Override
    protected void showErrorMsg(String msg) {
        // Only the exact setup-failure string goes to the base class handling. Any other message
        // shows a long-duration AlertToast. That toast is built once, with its image set at
        // creation, and only its text changes on later calls.
        if (getSourceString(SrcStringManager.SRC_devicesetting_setup_fail).equals(msg)) {
            super.showErrorMsg(msg);
        } else {
            if (mErrMsgToast == null) {
                mErrMsgToast = new AlertToast(this);
                mErrMsgToast.setImageResource(R.mipmap.equipment_tip_1);
                mErrMsgToast.setDuration(Toast.LENGTH_LONG);
            }
            mErrMsgToast.setImageText(msg);
            mErrMsgToast.show();

            // If the view model has not yet obtained the device options, the screen has nothing to
            // show, so it closes itself 2000 ms after the toast appears.
            if (!viewModel.hasGotOption()) {
                new Handler().postDelayed(this::finish, 2000);
            }
        }
    }

    private void addHeader() {
        // The RecyclerView is passed only so the header gets correct layout params. attachToRoot
        // is false because the adapter places the header itself.
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_device_setting_header, binding.rvContent, false);
        headerBinding.setLifecycleOwner(this);
        mAdapter.setHeaderView(headerBinding.getRoot());

        headerBinding.tvDevName.setOnClickListener(view -> showRenameDialog());
        // Passing true to checkFirmware marks this check as one the user started by tapping the
        // version row.
        headerBinding.tvDevFirmwareVersion.setOnClickListener(view -> viewModel.checkFirmware(true));

        // The loop finds the child that is both checked and matches checkedId, then sends its
        // string tag to the view model as the network type. Children must be RadioButtons with
        // String tags, and an empty or null tag is ignored. The loop stops at the first match.
        headerBinding.rgNetworkType.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton childAt = (RadioButton) group.getChildAt(i);
                if (childAt.isChecked() && checkedId == childAt.getId()) {
                    String tag = (String) childAt.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        viewModel.switchNetworkType(tag);
                    }
                    break;
                }
            }
        });
        // Link movement is needed for clickable spans in the reminder text to react to taps.
        headerBinding.tvNetworkRemind.setMovementMethod(LinkMovementMethod.getInstance());

        // Each device-info update rebinds the header. When editing is not allowed, the rename tap
        // listener set above is removed.
        viewModel.getDeviceInfo().observe(this, data -> {
            headerBinding.setData(data);
            if (!data.isCanEdit()) {
                headerBinding.tvDevName.setOnClickListener(null);
            }
        });
    }

    private void dealAction(IViewAction action) {
        // Code 0 must carry a ViewAction whose data is an X35SettingItem. Its tag picks the target
        // screen, and an unknown tag leaves intent null so nothing starts.
        if (action.getAction() == 0 && action instanceof ViewAction) {
            String tag = ((X35SettingItem) ((ViewAction) action).getData()).getItemTag();
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            Intent intent = null;
            switch (tag) {
                case "setting_item_single_detection_alarm":
                    intent = new Intent(X35DevSettingSingleActivity.this, X35DevSettingDetectionAlarmActivity.class);
                    break;
                case "setting_item_single_message_push_setting":
                    intent = new Intent(X35DevSettingSingleActivity.this, X35DevSettingPushActivity.class);
                    break;
                case "setting_item_single_4g_card_manager":
                    intent = new Intent(X35DevSettingSingleActivity.this, X35DevSetting4gCardManagerActivity.class);
                    break;
                case "setting_item_single_video_record_setting":
                    intent = new Intent(X35DevSettingSingleActivity.this, X35DevSettingVideoRecordActivity.class);
                    break;
                case "setting_item_single_frames_setting":
                    intent = new Intent(X35DevSettingSingleActivity.this, X35DevSettingFramesActivity.class);
                    break;
                case "setting_item_single_ptz_setting":
                    intent = new Intent(X35DevSettingSingleActivity.this, X35DevSettingPtzActivity.class);
                    break;
                case "setting_item_single_storage_setting":
                    intent = new Intent(X35DevSettingSingleActivity.this, X35DevSettingStorageActivity.class);
                    break;
                case "setting_item_single_adv_setting":
                    intent = new Intent(X35DevSettingSingleActivity.this, X35DevSettingAdvSettingActivity.class);
                    break;
                case "setting_item_single_about_device":
                    intent = new Intent(X35DevSettingSingleActivity.this, X35DevSettingAboutActivity.class);
                    break;
                case "setting_item_single_help":
                    intent = viewModel.getHelpPageIntent();
                    break;
            }
            // resolveActivity guards against an intent with no matching activity, which would make
            // startActivity throw. The help intent comes from the view model and may not resolve.
            // The current extras are copied over so the sub-screen receives the same device
            // arguments.
            if (intent != null && getPackageManager().resolveActivity(intent, 0) !=  null) {
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        } else if (action.getAction() == 4097) {
            dismissRenameDialog();
        } else if (action.getAction() == 4098) {
            addHeader();
        } else if (action.getAction() == 4099) {
            // Code 4099 must carry a String message in its ViewAction data.
            JAToast.show(this, (String) ((ViewAction) action).getData(), Gravity.CENTER, Toast.LENGTH_SHORT);
        } else if (action.getAction() == 4100) {
            showEmptyPwdDialog();
        } else if (action.getAction() == 4101) {
            showVersionUpgradeDialog();
        } else if (action.getAction() == 4102) {
            // Unlike the code-0 path, this opens the frames screen and also finishes this screen,
            // but only when the target resolves.
            Intent intent = new Intent(this, X35DevSettingFramesActivity.class);
            if (getPackageManager().resolveActivity(intent, 0) != null) {
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                finish();
            }
        } else if (action.getAction() == 4103) {
            showShouldSetWifiDialog();
        } else if (action.getAction() == 4104) {
            showSimCardExceptionDialog();
        }
    }

    /**
     * Rename dialog and its binding are created together on first use. Either one being null
     * causes both to be rebuilt.
     */
    private X35MainDialogDevSettingSetDevNameBinding mRenameBinding;
    private X35BottomSheetDialog mRenameDialog;

    private void showRenameDialog() {
        if (mRenameDialog == null || mRenameBinding == null) {
            mRenameBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_dialog_dev_setting_set_dev_name, null, false);

            mRenameDialog = new X35BottomSheetDialog(this, mRenameBinding.getRoot());
            mRenameBinding.tvCancel.setOnClickListener(view -> mRenameDialog.cancel());
            // Confirm does not close the dialog here. The view model closes it by emitting action
            // 4097 after the rename is handled.
            mRenameBinding.tvConfirm.setOnClickListener(view -> viewModel.doDeviceRename());
            // Both the cancel button and a back-press cancel the dialog, so both reach
            // viewModel.cancelRename.
            mRenameDialog.setOnCancelListener(dialog -> {
                viewModel.cancelRename();
            });
        }
        // The name is rebound each time the dialog opens, so a reused dialog shows the view
        // model's current edit value.
        mRenameBinding.setDeviceName(viewModel.getEditDeviceName());

        mRenameDialog.show();
    }

    private void dismissRenameDialog() {
        if (mRenameDialog != null) {
            mRenameDialog.dismiss();
        }
    }

    private void showEmptyPwdDialog() {
        if (mPromptDialog == null) {
            mPromptDialog = new CommonTipDialog(this);
            // The dialog is shown before its buttons and text are configured. On later calls, the
            // configured instance is reused and shown only when hidden.
            mPromptDialog.show();
            mPromptDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mPromptDialog.setContentMargins(-1, 15, -1, 15);
            mPromptDialog.mTitleTv.setVisibility(View.VISIBLE);
            mPromptDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_set_device_password);
            mPromptDialog.mContentTv.setText(SrcStringManager.SRC_share_device_set_password);
            mPromptDialog.mConfirmBtn.setText(SrcStringManager.SRC_setting_password);
            mPromptDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // Confirming opens the password dialog. The new password then goes to
                    // modifyPwd, and the share-device observer closes that dialog when the share
                    // intent arrives.
                    showModifyPwdDialog();
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isClick) {

                }
            });
        }
        if (!mPromptDialog.isShowing()) {
            mPromptDialog.show();
        }
    }

    private void showModifyPwdDialog() {
        if (mModifyPwdDialog == null) {
            mModifyPwdDialog = new ShareModifyPwdDialog(this);
            mModifyPwdDialog.show();
            mModifyPwdDialog.setTitle(SrcStringManager.SRC_adddevice_set_device_password);
            mModifyPwdDialog.setContent(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
            mModifyPwdDialog.setCommitBtn(SrcStringManager.SRC_confirm);
            mModifyPwdDialog.setSharePwdModifyClickListener((view, newPwd) -> viewModel.modifyPwd(newPwd));
        }

        if (!mModifyPwdDialog.isShowing()) {
            mModifyPwdDialog.show();
        }
    }

    private void showVersionUpgradeDialog() {
        if (mVersionUpgradeDialog == null) {
            mVersionUpgradeDialog = new CommonTipDialog(this);
            mVersionUpgradeDialog.show();
            mVersionUpgradeDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // A tip toast is shown first, then the upgrade request goes to the view model.
                    JAToast.show(X35DevSettingSingleActivity.this, SrcStringManager.SRC_devSetting_deviceUpdate_tips_2);
                    viewModel.upgradeFirmwareVersion();
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isClick) {

                }
            });
            mVersionUpgradeDialog.mContentTv.setText(SrcStringManager.SRC_devSetting_deviceUpdate_tips_1);
            mVersionUpgradeDialog.mCancelBtn.setText(SrcStringManager.SRC_me_temporary);
        }
        if (!mVersionUpgradeDialog.isShowing()) {
            mVersionUpgradeDialog.show();
        }
    }


    private void inflateViewStub() {
        // The stub can be inflated only once, so this runs only while it is not yet inflated. The
        // listener is set before inflate() so the status-bar adjustment applies to the freshly
        // inflated layout.
        if (!binding.viewStub.isInflated()) {
            ViewStub viewStub = binding.viewStub.getViewStub();
            viewStub.setLayoutResource(R.layout.x35_main_layout_dev_setting_loading_skeleton);
            binding.viewStub.setOnInflateListener((stub, inflated) -> {
                if (StatusBarUtils.isStatusBarEnable(this)) {
                    StatusBarUtils.setRootViewFitsSystemWindows(this, true);
                }
            });
            mStubView = viewStub.inflate();
        }
    }

    private void showSkeletonUI() {
        if (!binding.viewStub.isInflated()) {
            inflateViewStub();
            // The skeleton root is looked up only on first inflation. Later calls reuse the saved
            // reference and just restart the pulse.
            mSkeletonView = (NestedScrollView) mStubView.findViewById(R.id.root_layout);
        }
        if (mSkeletonView != null) {
            recursionView(mSkeletonView, true);
        }
    }

    /**
     * Depth-first walk that animates only leaf views. ViewGroups are only traversed, so each
     * placeholder block pulses on its own.
     */
    public void recursionView(View view, boolean isStart) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                recursionView(group.getChildAt(i), isStart);
            }
        } else {
            animate(view, isStart);
        }
    }

    private void animate(View view, boolean isStart) {
        if (isStart) {
            // Alpha goes 0.7 → 0.4 → 0.7 over 2000 ms. A repeat count of -1 is ValueAnimator's
            // infinite value, so the pulse runs until cancelled.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.7f, 0.4f, 0.7f);
            animator.setRepeatCount(-1);
            animator.setDuration(2000);
            animator.start();
            mSkeletonAnimators.add(animator);
        } else {
            view.clearAnimation();
        }
    }

    /** The pulses are property animators, which clearAnimation does not stop. */
    private void cancelSkeletonAnimators() {
        for (ObjectAnimator animator : mSkeletonAnimators) {
            animator.cancel();
        }
        mSkeletonAnimators.clear();
    }

    private void hideSkeletonUI() {
        if (mStubView != null) {
            // The stub is hidden first, then its leaves are walked and every recorded animator is
            // cancelled, which also empties the list for the next show.
            mStubView.setVisibility(View.GONE);
            recursionView(mSkeletonView, false);
            cancelSkeletonAnimators();
        }
    }

    private void showShouldSetWifiDialog() {
        if (mShouldSetWifiDialog == null) {
            mShouldSetWifiDialog = new CommonTipDialog(this);
            mShouldSetWifiDialog.show();
            // Neither back-press nor an outside tap closes this dialog, so the user must pick one
            // of its two buttons.
            mShouldSetWifiDialog.setCancelable(false);
            mShouldSetWifiDialog.setCanceledOnTouchOutside(false);
            mShouldSetWifiDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mShouldSetWifiDialog.mCancelBtn.setText(SrcStringManager.SRC_devicelist_to_set);
            mShouldSetWifiDialog.mTitleTv.setVisibility(View.VISIBLE);
            mShouldSetWifiDialog.mTitleTv.setText(SrcStringManager.SRC_Devicesetting_WiFi_not_setup);
            mShouldSetWifiDialog.mContentTv.setText(SrcStringManager.SRC_Devicesetting_WiFi_not_setup_describe);
            mShouldSetWifiDialog.setTitleTopMargin(29.0f);
            mShouldSetWifiDialog.setContentMargins(29.0f, 12.6f, 29.0f, 28f);
            mShouldSetWifiDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {

                }

                @Override
                public void cancel(View v) {
                    // 跳转配网页面
                    mWifiSettingLauncher.launch(viewModel.getWifiSetIntent(true));
                }

                @Override
                public void dismiss(boolean isClick) {
                    // Only a dismissal caused by a button tap refreshes the network mode. Other
                    // dismissals do nothing.
                    if (isClick) {
                        viewModel.refreshNetworkMode();
                    }
                }
            });
        }
        if (!mShouldSetWifiDialog.isShowing()) {
            mShouldSetWifiDialog.show();
        }
    }

    private void showSetWifiFailedDialog() {
        if (mSetWifiFailedDialog == null) {
            mSetWifiFailedDialog = new CommonTipDialog(this);
            mSetWifiFailedDialog.show();
            // With the cancel button hidden, confirm is the only choice. No listener is set, so
            // closing it triggers nothing further.
            mSetWifiFailedDialog.hideCancelBtn();
            mSetWifiFailedDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mSetWifiFailedDialog.mTitleTv.setVisibility(View.VISIBLE);
            mSetWifiFailedDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_network_configure_fail);
            mSetWifiFailedDialog.mContentTv.setText(SrcStringManager.SRC_Devicesetting_check_WiFi_status_select_signal);
            mSetWifiFailedDialog.setTitleTopMargin(29.3f);
            mSetWifiFailedDialog.setContentMargins(-1.0f, 12.6f, -1.0f, 28.3f);
        }

        if (!mSetWifiFailedDialog.isShowing()) {
            mSetWifiFailedDialog.show();
        }
    }

    private void showSimCardExceptionDialog() {
        if (mSimCardExceptionDialog == null) {
            mSimCardExceptionDialog = new CommonTipDialog(this);
            mSimCardExceptionDialog.show();
            mSimCardExceptionDialog.setCancelable(false);
            mSimCardExceptionDialog.setCanceledOnTouchOutside(false);
            // Non-cancelable and confirm-only, so the user closes it by tapping confirm. That tap
            // counts as a click in dismiss, which refreshes the network mode.
            mSimCardExceptionDialog.hideCancelBtn();
            mSimCardExceptionDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mSimCardExceptionDialog.mTitleTv.setVisibility(View.VISIBLE);
            mSimCardExceptionDialog.mTitleTv.setText(SrcStringManager.SRC_Devicesetting_SIM_card_abnormality);
            mSimCardExceptionDialog.mContentTv.setText(SrcStringManager.SRC_Devicesetting_Unable_read_SIM_check_insertion_status);
            mSimCardExceptionDialog.setTitleTopMargin(29.3f);
            mSimCardExceptionDialog.setContentMargins(19.9f, 12.6f, 19.9f, 28.3f);
            mSimCardExceptionDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {

                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isClick) {
                    if (isClick) {
                        viewModel.refreshNetworkMode();
                    }
                }
            });
        }

        if (!mSimCardExceptionDialog.isShowing()) {
            mSimCardExceptionDialog.show();
        }
    }
}
