/*
 * Shows why adding a device failed and lets the user retry or return to the start. Both the layout
 * and the message depend on a device setup test flag read from the "test" shared preferences. In
 * test mode, a detailed layout shows the raw test string. Otherwise, getPromptView maps the error
 * code carried in the setup info to a prompt text and an icon. Retry ends this screen with
 * RESULT_OK. Back, from either the key or the title bar, returns to the first activity.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.task.TaskErrorInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskStateHelper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 添加设备失败
 */

public class AddDeviceFailedActivity extends DeviceTaskActivity {
    //VCON失败
    private static final int RES_SETUP_FAILED = R.mipmap.device_icon_add_failed_2;
    //IP连通失败时
    private static final int RES_CONNECT_FAILED = R.mipmap.device_icon_add_failed;

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    //重试按钮
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;
    //错误提示图标（失败图片）
    @BindView(R2.id.error_iv)
    ImageView mErrorIv;
    //提示（具体失败内容）
    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    //错误代码标签
    @BindView(R2.id.error_tv)
    TextView mErrorTv;
    //错误代码：xxx
    @BindView(R2.id.error_code_tv)
    TextView mErrorCodeTv;

    @Override
    protected int getLayoutId() {
        // initView reads the same flag again and chooses its branch from it, so the layout and the
        // text filling match only while the preference is unchanged between the two reads.
        int getContentView = R.layout.device_activity_add_device_failed;
        SettingSharePreferencesManager provider = new SettingSharePreferencesManager(this, "test");
        boolean isSetupTest = provider.isDeviceSetupTestEnabled();
        if (isSetupTest) {
            //测试模式：使用显示详细错误信息的布局
            getContentView = R.layout.device_activity_add_device_failed_02;
        }
        return getContentView;
    }

    @Override
    protected void init() {
        super.init();
        // Data is loaded before the views are filled because initView reads mSetupInfo for the
        // error code and the test string.
        initData();
        initView();
    }

    private void initData() {
        mSetupInfo = (DeviceSetupInfo) getIntent().getExtras().getSerializable("INTENT_SETUP_INFO");
    }

    private void initView() {
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_myDevice_deviceStatus_authFail);

        mCommonTitleRightTv.setText(SrcStringManager.SRC_retry);
        // The retry control in the title bar is made visible explicitly; its click ends this
        // screen through onRetryClicked.
        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        mErrorTv.setText(SrcStringManager.SRC_error_code);
        // Shown after a colon, so it reads as a suffix to the error-code label set on the line
        // above.
        mErrorCodeTv.setText(": " + mSetupInfo.getCode());

        SettingSharePreferencesManager provider = new SettingSharePreferencesManager(this, "test");
        boolean isSetupTest = provider.isDeviceSetupTestEnabled();
        if (isSetupTest) {
            //测试模式：显示详细错误信息
            mPromptTv.setVisibility(View.VISIBLE);
            mPromptTv.setText(mSetupInfo.getTestStr());
        } else {
            // Element 0 is a string resource id, or 0 for no prompt; element 1 is an icon resource
            // id. Both are unboxed from Integer.
            Object[] getPromptView = getPromptView();

            int getPromptResId = (int) getPromptView[0];
            int getErrorIvResId = (int) getPromptView[1];
            mErrorIv.setImageResource(getErrorIvResId);

            //1.根据设备的具体失败内容，显示提示内容
            if (getPromptResId != 0) {
                mPromptTv.setVisibility(View.VISIBLE);
                mPromptTv.setText(getPromptResId);
            }
        }
    }

    /**
     * 1.根据设备的具体失败内容，显示提示内容
     *
     * @return 数组[0]:为显示的提示文案
     * [1]:显示的提示图标
     */
    private Object[] getPromptView() {
        //默认实现VCON失败的错误
        int setupFailed = RES_SETUP_FAILED;
        //设备的每个步骤分别对应不同的提示内容
        TaskErrorInfo errorInfo = DeviceTaskManager.convertErrorInfo(mSetupInfo.getCode());
        // Stays 0 when errorInfo or its tag is null, or when the tag falls to default. Example:
        // tag SEARCH_DEVICE_ON_SERVER with search code NO_NETWORK gives the unavailable-network
        // prompt and keeps the default RES_SETUP_FAILED icon.
        int promptResId = 0;
        if (errorInfo != null && errorInfo.getErrCode() != null) {
            DeviceSetupTag tag = errorInfo.getErrCode();

            // Each group of tags picks its prompt from its own sub-code: the connect steps use
            // getConnectCode, the server search uses getSearchCode, and the setup-info and
            // Bluetooth steps both use getVconCode.
            switch (tag) {
                case SEARCH_DEVICE_1:
                case CONNECT_DEVICE_AP:
                    promptResId = SrcStringManager.SRC_addDevice_hotspot_conectionFail;
                    break;
                case CONNECT_DEVICE_1:
                case CONNECT_DEVICE_2:
                    //当IP连通失败时的错误图标
                    setupFailed = RES_CONNECT_FAILED;

                    // Example: CONNECT_DEVICE_2 with connect code AUTH_FAILED yields the
                    // password-error prompt and the RES_CONNECT_FAILED icon. Any connect code
                    // other than NO_NETWORK or AUTH_FAILED falls to the timeout prompt.
                    if (errorInfo.getConnectCode() == TaskStateHelper.COMMON.NO_NETWORK) {
                        promptResId = SrcStringManager.SRC_addDevice_unavailable_netword;
                    } else if (errorInfo.getConnectCode() == TaskStateHelper.CONNECT.AUTH_FAILED) {
                        promptResId = SrcStringManager.SRC_addDevice_connectionFail_passwordError;
                    } else {
                        promptResId = SrcStringManager.SRC_addDevice_connectionFail_timeOut;
                    }

                    break;
                case SEARCH_DEVICE_ON_SERVER:
                    if (errorInfo.getSearchCode() == TaskStateHelper.COMMON.NO_NETWORK) {
                        promptResId = SrcStringManager.SRC_addDevice_unavailable_netword;
                    } else {
                        promptResId = SrcStringManager.SRC_addDevice_unsearchable;
                    }
                    break;
                case SET_TIMEZONE_FOR_DEVICE:
                case GET_DEVICE_SETUP_INFO:
                    //当vcon失败时的错误图标
                    setupFailed = RES_CONNECT_FAILED;
                    if (errorInfo.getVconCode() == TaskStateHelper.VCON.AUTH_FAILED) { //密码错误
                        promptResId = SrcStringManager.SRC_addDevice_settingFail_passwordError;
                    } else {
                        promptResId = SrcStringManager.SRC_addDevice_settingFail_timeOut;
                    }
                    break;
                case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                case CONNECT_BLUETOOTH:
                    //当蓝牙流程出现错误时
                    setupFailed = RES_CONNECT_FAILED;

                    // INTERRUPT and SEND_FAILED share the disconnected prompt; any code not listed
                    // here gives the generic Bluetooth connection-failure prompt.
                    if ((errorInfo.getVconCode() == TaskStateHelper.BLUETOOTH.INTERRUPT)
                            || (errorInfo.getVconCode() == TaskStateHelper.BLUETOOTH.SEND_FAILED)) {
                        promptResId = SrcStringManager.SRC_addDevice_send_bluetooth_fail_disconneted;
                    } else if (errorInfo.getVconCode() == TaskStateHelper.BLUETOOTH.NO_RESPONSE) {
                        promptResId = SrcStringManager.SRC_addDevice_send_bluetooth_fail_noResponse;
                    } else if (errorInfo.getVconCode() == TaskStateHelper.BLUETOOTH.RECEIVE_ERROR) {
                        promptResId = SrcStringManager.SRC_addDevice_bluetooth_data_failed;
                    } else {
                        promptResId = SrcStringManager.SRC_addDevice_bluetooth_connnectionFail;
                    }
                    break;
                default:
                    break;
            }
        }
        // Packs both ids into one array so the caller gets them from a single switch.
        Object[] view = new Object[2];
        view[0] = promptResId;
        view[1] = setupFailed;
        return view;
    }


    /**
     * 返回到第一个页面
     */
    @Override
    public void onBackPressed() {
        // The back key and the title-bar back both go to the first activity rather than to the
        // previous step.
        backToFirstActivity(true);
    }

    @Override
    protected boolean onBackClicked() {
        backToFirstActivity(true);
        return true;
    }


    /**
     * 点击重试按钮
     */
    @OnClick(R2.id.common_title_right_fl)
    public void onRetryClicked() {
        // RESULT_OK is the retry signal returned to the screen that started this one for a result;
        // finishing hands control back there.
        setResult(RESULT_OK);
        finish();
    }

}
