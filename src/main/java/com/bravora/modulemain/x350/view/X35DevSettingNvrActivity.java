/*
 * Drives the NVR device settings screen. Taps, switch toggles and help buttons on the shared
 * settings adapter are routed by item tag to the view model. The view model's live data in turn
 * opens or closes the PTZ speed bottom sheet, the cloud migration prompt and a loading skeleton.
 * The night vision row opens a separate screen through an activity-result launcher, and its row
 * text is refreshed only when that screen returns RESULT_OK. The skeleton is a ViewStub layout
 * inflated on first use. Each leaf view in it gets its own endlessly pulsing alpha animator, and
 * these are kept in a list so that hiding the skeleton can cancel them all.
 */
package com.bravora.modulemain.x350.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.NestedScrollView;

import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.X35PtzProHelpDialog;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.bravora.modulemain.x350.model.X35DevSettingNvrViewModel;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingNvrActivity extends X35DevSettingCommonListActivity<X35DevSettingNvrViewModel> {

    /**
     * Bottom sheet for the PTZ speed choice. It is created on the first non-null speed model and
     * reused after that.
     */
    private X35DevSettingBottomCheckboxDialog mSpeedDialog;

    //搬迁弹窗
    private AlertDialog mMigrationDialog;


    /**
     * Root returned by inflating the skeleton stub. It is non-null once the skeleton has been
     * shown, and hideSkeletonUI checks it before doing anything.
     */
    private View mStubView;
    /**
     * The root_layout view inside the inflated stub, which recursionView walks to start or stop
     * the pulse.
     */
    private NestedScrollView mSkeletonView;
    private ActivityResultLauncher<Intent> mLauncher;
    /**
     * Holds one animator per leaf view of the skeleton. Entries are appended on each show, then
     * cancelled and cleared on hide.
     */
    private final List<ObjectAnimator> mSkeletonAnimators = new ArrayList<>();



    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_setting);
    }

    @Override
    protected void initData(X35DevSettingNvrViewModel model) {
        this.viewModel = model;
        // registerForActivityResult must be called before the activity is started, so the launcher
        // is created here rather than at click time.
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only an OK result refreshes the night mode row text; a cancelled or any other
                // result leaves it unchanged.
                if (result.getResultCode() == RESULT_OK) {
                    model.updateNightModeRightText();
                }
            }
        });

        mAdapter.setSwitchButtonListener((button, position, isChecked) -> {
            // Only the zoom-and-focus row reacts to its switch; toggles on other rows are ignored
            // here.
            if ("nvr_setting_zoom_and_focus".equals(mAdapter.getItem(position).getItemTag())) {
                //云台镜头联动
                viewModel.onFocusCheckedChanged(isChecked);
            }
        });

        mAdapter.setHelpButtonClickListener((view, position) -> {
            if ("nvr_setting_zoom_and_focus".equals(mAdapter.getItem(position).getItemTag())) {
                X35PtzProHelpDialog helpDialog = new X35PtzProHelpDialog(X35DevSettingNvrActivity.this);
                helpDialog.show();
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            X35SettingItem itemBean = mAdapter.getItem(position);
            // The three tags are checked in turn, and a row with any other tag does nothing when
            // tapped.
            if ("nvr_setting_ptz_seed".equals(itemBean.getItemTag())) {
                viewModel.onClickSpeed();
            } else if ("nvr_setting_night_vision".equals(itemBean.getItemTag())) {
                Intent nightModeIntent = new Intent(X35DevSettingNvrActivity.this, X35DevSettingNightModeActivity.class);
                // The night mode screen receives the same extras this activity was started with.
                nightModeIntent.putExtras(getIntent().getExtras());
                mLauncher.launch(nightModeIntent);
            } else if ("nvr_setting_cloud_service".equals(itemBean.getItemTag())) {
                viewModel.handleCloudServiceClick();
            }
        });


        // A non-null model opens the speed choice and null closes it, so the view model controls
        // both opening and closing.
        model.getSpeedData().observe(this, x35BottomCheckDialogModel -> {
            if (x35BottomCheckDialogModel != null) {
                showSpeedDialog(x35BottomCheckDialogModel);
            } else {
                dismissSpeedDialog();
            }
        });


        // Any emission opens the prompt; the emitted value itself is never read.
        model.getShowMigrationDialog().observe(this, object -> {
            showMigrationDialog();
        });


        model.getShowSkeleton().observe(this, event -> {
            // A null flag is skipped, true shows the skeleton and false hides it.
            Boolean flag = event.getContentInfNotHandled();
            if (flag == null) return;
            if(flag){
                showSkeletonUI();
            }else{
                hideSkeletonUI();
            }

        });
    }

    @Override
    protected void showErrorMsg(String msg) {
        // The wrong user name or password message gets a long toast with an image, and this screen
        // finishes 2000 ms later. Every other message goes to the base handling.
        if (getString(SrcStringManager.SRC_devicelist_wrong_user_name_password).equals(msg)) {
            AlertToast errorToast = new AlertToast(X35DevSettingNvrActivity.this);
            errorToast.setImageResource(R.mipmap.equipment_tip_1);
            errorToast.setDuration(Toast.LENGTH_LONG);
            errorToast.setImageText(msg);
            errorToast.show();
            new Handler().postDelayed(X35DevSettingNvrActivity.this::finish, 2000);
        } else {
            super.showErrorMsg(msg);
        }
    }

    /**
     * Only the first call builds the dialog, gives it its data and hooks item clicks to
     * onSpeedDialogChecked with the tapped position. Later calls only reset the left button to
     * dismiss and show the same dialog again.
     */
    private void showSpeedDialog(X35BottomCheckDialogModel dialogModel) {
        if (dialogModel == null) return;
        if (mSpeedDialog == null) {
            mSpeedDialog = new X35DevSettingBottomCheckboxDialog(this);
            mSpeedDialog.setData(dialogModel);
            mSpeedDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> {
                viewModel.onSpeedDialogChecked(position);
            });
        }
        mSpeedDialog.setOnLeftButtonOnClickListener(view -> mSpeedDialog.dismiss());
        mSpeedDialog.show();
    }

    private void dismissSpeedDialog() {
        if (mSpeedDialog != null && mSpeedDialog.isShowing()) {
            mSpeedDialog.dismiss();
        }
    }


    /**
     * The dialog is configured and shown only when it is not already on screen, so repeated
     * emissions while it is open change nothing. Touches outside it do not close it. Confirm
     * dismisses it and then calls checkConnect(false), while cancel only dismisses.
     */
    public void showMigrationDialog() {
        if(mMigrationDialog == null){
            mMigrationDialog = new AlertDialog(this);
        }

        if (!mMigrationDialog.isShowing()) {

            mMigrationDialog.show();
            mMigrationDialog.titleTv.setText(SrcStringManager.SRC_cloud_migration);
            mMigrationDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mMigrationDialog.titleTv.setVisibility(View.VISIBLE);
            mMigrationDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
            mMigrationDialog.cancelBtn.setVisibility(View.VISIBLE);
            mMigrationDialog.setCanceledOnTouchOutside(false);
            mMigrationDialog.contentTv.setText(SrcStringManager.SRC_devicelist_migrate_cloud_ask);

            mMigrationDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mMigrationDialog.confirmBtn.setText(getString(SrcStringManager.SRC_cloud_migration_button));
            mMigrationDialog.alertRootLayout.setBackgroundResource(R.drawable.cloud_service_alert_dialog_bg);
            mMigrationDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_text_c63));
            mMigrationDialog.cancelBtn.setTextColor(getResources().getColor(R.color.src_text_c2));


            mMigrationDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMigrationDialog.dismiss();

                    viewModel.checkConnect(false);
                }
            });

            mMigrationDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMigrationDialog.dismiss();
                }
            });
        }
    }


    /**
     * 创建显示的富文本
     */
    private SpannableString createTipRichText(String clientName, String cloudName, String lineName) {
        // Formats "A + B = C" and colours the first match of clientName and of cloudName with
        // src_c1, leaving lineName uncoloured. For example, client "X", cloud "Y" and line "Z"
        // give "X + Y = Z" with spans over 0 to 1 and 4 to 5. Because indexOf finds the first
        // match, a cloudName that also occurs inside clientName gets its span there.
        String originValue = "%1$s + %2$s = %3$s";
        String changedValue = String.format(originValue, clientName, cloudName, lineName);
        ForegroundColorSpan firstColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.src_c1));
        SpannableString msp = new SpannableString(changedValue);
        int firstLenghthPoint = changedValue.indexOf(clientName);
        msp.setSpan(firstColorSpan, firstLenghthPoint, firstLenghthPoint + clientName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan secondColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.src_c1));
        int secondLenghthPoint = changedValue.indexOf(cloudName);
        msp.setSpan(secondColorSpan, secondLenghthPoint, secondLenghthPoint + cloudName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return msp;
    }


    private void inflateViewStub() {
        // A ViewStub can only be inflated once because it leaves its parent afterwards, so the
        // isInflated check keeps later calls from inflating it again.
        if (!binding.viewStub.isInflated()) {
            ViewStub stub = binding.viewStub.getViewStub();
            stub.setLayoutResource(R.layout.x35_main_layout_dev_setting_loading_skeleton);
            binding.viewStub.setOnInflateListener((ViewStub stub1, View inflated) -> {
                // When the status bar is enabled, the inflated skeleton root also fits system
                // windows.
                if(StatusBarUtils.isStatusBarEnable(X35DevSettingNvrActivity.this)){
                    StatusBarUtils.setRootViewFitsSystemWindows(X35DevSettingNvrActivity.this, true);
                }
            });
            mStubView = stub.inflate();
        }
    }

    private void showSkeletonUI(){
        // Inflation and the root_layout lookup happen only on the first show; later shows reuse
        // mSkeletonView.
        if(!binding.viewStub.isInflated()){
            inflateViewStub();
            mSkeletonView = mStubView.findViewById(R.id.root_layout);
        }
        if(mSkeletonView != null) {
            mStubView.setVisibility(View.VISIBLE);
            // Each show starts a fresh set of animators and adds them to mSkeletonAnimators.
            recursionView(mSkeletonView, true);
        }

    }

    /**
     * Depth-first walk in which groups are only traversed and only non-ViewGroup leaves are
     * animated or cleared. For root containing row[a, b] and c, it touches a, b and c.
     */
    public void recursionView(View view, boolean animate) {
        if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                recursionView(child, animate);
            }
        } else {
            animate(view, animate);
        }
    }


    private void animate(View view, boolean animate) {
        if (animate) {
            // Alpha goes from 0.7 to 0.4 and back to 0.7 over 2000 ms and repeats forever, so it
            // must be cancelled through the list in hideSkeletonUI.
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0.7f, 0.4f, 0.7f);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setDuration(2000);
            anim.start();
            mSkeletonAnimators.add(anim);
        } else {
            // clearAnimation does not stop property animators; the ObjectAnimators are cancelled
            // separately from mSkeletonAnimators.
            view.clearAnimation();
        }
    }

    private void hideSkeletonUI(){
        // There is nothing to hide if the stub was never inflated.
        if (mStubView != null) {
            mStubView.setVisibility(View.GONE);
            recursionView(mSkeletonView, false);
            for (ObjectAnimator anim : mSkeletonAnimators) {
                anim.cancel();
            }
            mSkeletonAnimators.clear();
        }
    }
}
