/*
 * Shows a dialog that cannot be cancelled, using one of three layouts picked by the cloud type
 * given to the constructor: free cloud package, ad cloud package, or the battery-device gift
 * result. onCreate sets the layout, then initView binds the views that layout contains, each found
 * view being optional. The text setters write into those bound views, so they take effect only
 * after onCreate has run on the first show or create. Taps on close, receive or look dismiss the
 * dialog and call the listener. The check row toggles a "don't remind" flag that callers read
 * through getNotRemind.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.SrcStringManager;

public class CloudStoragePackageDialog extends CommonDialog implements View.OnClickListener{

    private ImageView mCloseIv,mLookIv,mCheckIv;

    private TextView mCloudPackageNameTv,mReceiveTv,mDeviceNameTv,mCheckTv;

    private LinearLayout mCheckLl;

    private OnCloudStorageDialogListener mListener;

    /**
     * Starts false, and only a tap on the check row changes it.
     */
    private boolean mNotRemind;//根据 “不再提示”选框来设置这个变量的值

    /**
     * 免费云存
     */
    public static final int FREE_CLOUD = 1;

    /**
     * 广告云存
     */
    public static final int AD_CLOUD = 2;

    /**
     * 电池设备云存服务赠送成功
     */
    public static final int BATTERY_CLOUD_SUCCESS_RESULT = 3;

    /**
     * Chooses both the layout in onCreate and the text format in setCloudPackageName, so callers
     * must pass one of FREE_CLOUD, AD_CLOUD or BATTERY_CLOUD_SUCCESS_RESULT.
     */
    private int mCloudType;

    public CloudStoragePackageDialog(Context context, int cloudType) {
        super(context);
        this.mCloudType = cloudType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the three type constants assign a layout here; for any other value resId stays 0.
        int resId = 0;
        switch (mCloudType) {
            case FREE_CLOUD:
                resId = R.layout.common_free_cloud_storage_dialog_layout;
                break;
            case AD_CLOUD:
                resId = R.layout.common_ad_cloud_storage_dialog_layout;
                break;
            case BATTERY_CLOUD_SUCCESS_RESULT:
                resId = R.layout.common_battery_cloud_result_dialog_layout;
                break;
        }
        setContentView(resId);

        initView();
        // Back presses and outside taps cannot close the dialog, so it only goes away through a
        // handler in onClick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        mCloseIv = findViewById(R.id.close_iv);
        mCloudPackageNameTv = findViewById(R.id.cloud_package_name_tv);
        mReceiveTv = findViewById(R.id.receive_tv);
        mLookIv = findViewById(R.id.look_iv);
        mDeviceNameTv = findViewById(R.id.device_name_tv);
        mCheckLl = findViewById(R.id.check_ll);
        mCheckIv = findViewById(R.id.check_iv);
        mCheckTv = findViewById(R.id.check_tv);
        // Layouts differ in which views they contain, so each view may be null. The check icon
        // starts unselected to match mNotRemind being false.
        if (mCheckIv != null) {
            mCheckIv.setImageResource(R.mipmap.ad_cloud_storage_package_unselect);
        }
        if (mCheckTv != null) {
            mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
        }
        if (mCloseIv != null) {
            mCloseIv.setOnClickListener(this);
        }
        if (mReceiveTv != null) {
            mReceiveTv.setOnClickListener(this);
        }
        if (mLookIv != null) {
            mLookIv.setOnClickListener(this);
        }
        if (mCheckLl != null) {
            mCheckLl.setOnClickListener(this);
        }
    }

    /**
     * 设置云存服务显示套餐名称
     * @param saveTime 存储时间，单位为天
     * @param viewTime 云存服务时间，单位为天
     */
    public void setCloudPackageName(int saveTime, int viewTime) {
        // Before onCreate the text view is null and the call does nothing. With AD_CLOUD, saveTime
        // 3 and viewTime 15 give "- 3天存储15天服务云存套餐 -". BATTERY_CLOUD_SUCCESS_RESULT uses only
        // viewTime, passed as a string into a localized format.
        if (mCloudPackageNameTv != null) {
            switch (mCloudType){
                case FREE_CLOUD:
                    mCloudPackageNameTv.setText(String.format("%1$d天存储/%2$d天服务云存套餐", saveTime, viewTime));
                    break;
                case AD_CLOUD:
                    //格式：- 3天存储15天服务云存套餐 -
                    String cloudPackageName = String.format("- %1$d天存储%2$d天服务云存套餐 -", saveTime, viewTime);
                    mCloudPackageNameTv.setText(cloudPackageName);
                    break;
                case BATTERY_CLOUD_SUCCESS_RESULT:
                    mCloudPackageNameTv.setText(String.format(mContext.getString(SrcStringManager.SRC_cloud_storage_been_given),String.valueOf(viewTime)));
                    break;
            }
        }
    }

    public void setDeviceName(String deviceName) {
        // Null or empty names leave the view unchanged; otherwise the name is wrapped in
        // full-width parentheses.
        if (mDeviceNameTv != null && !TextUtils.isEmpty(deviceName)) {
            mDeviceNameTv.setText("（" + deviceName + "）");
        }
    }

    public void setListener(OnCloudStorageDialogListener listeners) {
        this.mListener = listeners;
    }

    @Override
    public void onClick(View view) {
        // Each branch dismisses first and then calls the listener if one is set. A null listener
        // just closes the dialog.
        if (view.getId() == R.id.close_iv) {
            //点击弹窗右上角X号：关闭弹窗并通知监听者
            dismiss();
            if (mListener != null) {
                mListener.onDismiss();
            }
        } else if (view.getId() == R.id.receive_tv) {
            //点击立即领取按钮：关闭弹窗并通知监听者
            dismiss();
            if (mListener != null) {
                mListener.onClick();
            }
        } else if (view.getId() == R.id.look_iv) {
            // The look image takes the same path as the receive button and calls the same listener
            // method.
            dismiss();
            if (mListener != null) {
                mListener.onClick();
            }
        } else if (view.getId() == R.id.check_ll) {
            //取反
            mNotRemind = !mNotRemind;
            // The icon follows the flag on every tap, so the two always agree.
            mCheckIv.setImageResource(mNotRemind ? R.mipmap.ad_cloud_storage_package_selected : R.mipmap.ad_cloud_storage_package_unselect);
        }
    }


    /**
     * The flag survives dismiss, so a listener can read it from inside onDismiss or onClick.
     */
    public boolean getNotRemind () {
        return mNotRemind;
    }

    /**
     * onDismiss reports the close button; onClick reports both the receive button and the look
     * image.
     */
    public interface OnCloudStorageDialogListener{

        void onDismiss();

        void onClick();
    }
}
