/*
 * Hosts the privacy area editor. The activity wires the title bar, the add button and the back key
 * to the view model, passes it the launching intent and then the binding, and forwards resume,
 * pause and destroy to it. Leaving is delayed by 180 ms, whether through back or through the
 * confirm button, and confirm saves through the view model first. The view model's delete event
 * opens a single reused confirmation dialog whose confirm deletes the area at that event's
 * position.
 */
package com.bravora.modulemain.x350.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.mvvmbase.BaseMVVMActivity;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivitySettingPrivacyAreaBinding;
import com.bravora.modulemain.x350.model.X35DevSettingPrivacyAreaVM;
import com.bravora.modulesrc.SrcStringManager;

public class X35DevSettingPrivacyAreaActivity
        extends BaseMVVMActivity<X35DevSettingPrivacyAreaVM, X35MainActivitySettingPrivacyAreaBinding> {


    /**
     * Created on the first delete request and reused after that. Its listener is replaced on each
     * request, so it deletes the latest position.
     */
    private CommonTipDialog mDeleteTipDialog;//标签删除

    //生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        binding.setTitleBarName(getSourceString(SrcStringManager.SRC_deviceSetting_Privacy_area));
        binding.setRightTextName(getSourceString(SrcStringManager.SRC_confirm));//完成

        // 返回上级
        binding.titleBar.ivTitleBack.setOnClickListener(X35DevSettingPrivacyAreaActivity.this::onClickBack);
        //设置
        binding.titleBar.tvTitleRight.setOnClickListener(v -> {
            X35DevSettingPrivacyAreaActivity.this.onClickSave(v);

        });

        binding.privacyAddBtn.setOnClickListener(view -> viewModel.onClickAdd());

        // The view model reads the intent before initData gives it the binding.
        viewModel.initData(getIntent());
        initData(viewModel);

        //状态栏 透明
        if (!StatusBarUtils.isStatusBarEnable(this)) {
            // Without status bar support, only the styling below is skipped; everything above has
            // already run.
            return;
        }

        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.src_c56));
        //设置状态栏为亮色
        StatusBarUtils.setStatusBarDarkTheme(this, true);


    }

    @Override
    protected void bindViewModelEvent(X35DevSettingPrivacyAreaVM viewModel) {
        super.bindViewModelEvent(viewModel);
        viewModel.getDeleteDialog().observe(this, deleteDialogBean -> {
            showDeleteTipDialog(deleteDialogBean.getPosition());
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x35_main_activity_setting_privacy_area;
    }

    @Override
    protected X35DevSettingPrivacyAreaVM bindViewModel() {
        // Returns the existing view model if there is one, instead of asking ViewModelProvider
        // again.
        return viewModel != null ? viewModel : new ViewModelProvider(this).get(X35DevSettingPrivacyAreaVM.class);
    }

    protected void initData(X35DevSettingPrivacyAreaVM viewModel) {
        viewModel.initView(binding);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onPause();
    }

    @Override
    protected void onDestroy() {
        // The view model is torn down before the base class destroy runs.
        viewModel.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back goes through onClickBack and super is not called, so the screen closes after the
        // same 180 ms delay instead of at once.
        onClickBack(null);
    }

    void onClickBack(View v) {
        // finish is posted 180 ms later on a Handler bound to the current thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 180);
    }

    void onClickSave(View v) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both the save and the finish run inside the delayed task, with the save first.
                viewModel.saveData();
                finish();
            }
        }, 180);
    }


    private void showDeleteTipDialog(int position) {
        if (mDeleteTipDialog == null) {
            mDeleteTipDialog = new CommonTipDialog(this);
            // The texts and the confirm colour are set only once, right after the first show.
            mDeleteTipDialog.show();
            mDeleteTipDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mDeleteTipDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_delete));
            mDeleteTipDialog.mContentTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_delete_area));
            mDeleteTipDialog.mConfirmBtn.setTextColor(getApplication().getResources().getColor(R.color.src_c29));
        }

        // The listener is reset on each call so that confirm uses this call's position; cancel and
        // dismiss do nothing.
        mDeleteTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                viewModel.deleteRect(position);
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean isCancelTouch) {

            }
        });
        // On the first call show() has already run above, so this only reopens a dialog that was
        // closed earlier.
        if (!mDeleteTipDialog.isShowing()) {
            mDeleteTipDialog.show();

        }
    }


}
