package com.bravora.modulemain.x350.view;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.mvvmbase.BaseMVVMActivity;
import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityCommonListBinding;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingDataBindingAdapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the device settings list screens: a title bar and the list of the view model's rows.
 * The view model's class is the type argument the subclass gives (VM); it is made through
 * ViewModelProvider with the AndroidViewModelFactory. onCreate binds x35_main_activity_common_list,
 * sets up the list (mAdapter), shows the view model's rows, loading dialog and messages, calls the
 * subclass's {@link #initData} (before onStart, so a subclass may register for activity results
 * there) and then the view model's initData with this screen's intent. A screen whose device is not
 * in the device list says so and closes.
 */
public abstract class X35DevSettingCommonListActivity<VM extends X35BaseSettingCommonListVM>
        extends BaseMVVMActivity<VM, X35MainActivityCommonListBinding> {

    protected X35DevSettingDataBindingAdapter mAdapter;

    private X35LoadingDialog mLoadingDialog;

    /** The title shown in the title bar. */
    protected abstract String getTitleBarName();

    /** Sets up the subclass's listeners and observers; runs in onCreate, before the VM's initData. */
    protected abstract void initData(VM model);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.setTitleBarName(getTitleBarName());
        binding.titleBar.ivTitleBack.setOnClickListener(v -> onBackPressed());

        mAdapter = new X35DevSettingDataBindingAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(mAdapter);
        // setNewData replaces every row with each new list.
        viewModel.getItems().observe(this, items -> mAdapter.setNewData(items));

        // Checked before initData, so neither the subclass nor the view model runs without a
        // device.
        if (!viewModel.findDevice(getIntent())) {
            showErrorMsg(getSourceString(R.string.x35_setting_screen_device_not_found));
            finish();
            // finish does not end onCreate, so the return is needed.
            return;
        }
        initData(viewModel);
        // The view model outlives a configuration change, so its data is not fetched again. The
        // subclass's initData still runs, because its observers belong to this activity.
        if (!viewModel.isInitialized()) {
            viewModel.initData(getIntent());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x35_main_activity_common_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected VM bindViewModel() {
        // The AndroidViewModelFactory can make view models whose constructor takes the
        // Application.
        ViewModelProvider provider = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        return provider.get((Class<VM>) viewModelClass());
    }

    /** The class the subclass gives as VM (the base view model where it gives none). */
    private Class<?> viewModelClass() {
        // Walks up, so a subclass of a subclass also finds the type argument.
        for (Class<?> c = getClass(); c != null && c != X35DevSettingCommonListActivity.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == X35DevSettingCommonListActivity.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type variable, as in a generic subclass, is not a Class and falls through to
                // the base view model.
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return X35BaseSettingCommonListVM.class;
    }

    @Override
    protected void bindViewModelEvent(VM viewModel) {
        super.bindViewModelEvent(viewModel);
        viewModel.getLoading().observe(this, loading -> {
            if (loading.show) {
                showLoading(loading);
            } else {
                dismissLoading();
            }
        });
        viewModel.getMessage().observe(this, message -> {
            if (message.type == X35BaseSettingCommonListVM.MSG_ERROR) {
                showErrorMsg(message.text);
            } else if (message.type == X35BaseSettingCommonListVM.MSG_SUCCESS) {
                showSuccessMsg(message.text);
            } else {
                showTipsMsg(message.text);
            }
        });
        viewModel.getAction().observe(this, this::onAction);
    }

    /** An action of the view model; subclasses handle the codes they know. Nothing by default. */
    protected void onAction(IViewAction action) {
    }

    private void showLoading(X35BaseSettingCommonListVM.Loading loading) {
        // No dialog is shown on a finishing activity, whose window is going away.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new X35LoadingDialog(this);
        }
        // One dialog is reused, so each Loading sets its flags, button and message again.
        mLoadingDialog.setCancelable(loading.cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(loading.canceledOnTouchOutside);
        mLoadingDialog.setButton(loading.buttonText,
                v -> viewModel.performLoadingOperation(loading.operation));
        mLoadingDialog.setMessage(loading.message);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void showErrorMsg(String msg) {
        showToast(msg);
    }

    protected void showTipsMsg(String msg) {
        showToast(msg);
    }

    protected void showSuccessMsg(String msg) {
        showToast(msg);
    }

    private void showToast(String msg) {
        // Null or empty messages show nothing.
        if (msg == null || msg.isEmpty()) {
            return;
        }
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        super.onDestroy();
    }
}
