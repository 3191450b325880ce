/*
 * Lets the user pick one of three network modes (Auto, Gsm, Wifi) for a device and sends the
 * choice through a session restored from mDeviceOption. Each mode row and its check icon carry the
 * mode string as a tag. A click reads that tag, switchMode shows only the matching icon, and
 * clickMode forwards the mode to mSetSession. Picking Wifi while no SSID is stored is not
 * forwarded. A dialog offers the Wi-Fi setup page instead and, when closed by confirm, restores
 * the icon to the stored mode. The reminder text under Auto gets a tappable setup link under the
 * same no-SSID condition.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

/**
 * 网络模式设置
 */
public class NetworkModeActivity extends BaseSettingActivity {

    @BindView(R2.id.auto_mode_remind_tv)
    TextView mAutoModeRemindTv;

    /**
     * The three icons and the three rows are bound in the same auto, gsm, wifi order, and initView
     * relies on this order to tag each one by index from allMode.
     */
    @BindViews({R2.id.auto_mode_iv, R2.id.gsm_mode_iv, R2.id.wifi_mode_iv})
    List<ImageView> mModeIvs;
    @BindViews({R2.id.auto_mode_ll, R2.id.gsm_mode_ll, R2.id.wifi_mode_ll})
    List<LinearLayout> mModeLls;

    /**
     * These strings serve as view tags, as the values passed to switchNetworkMode, and as what
     * getNetworkModeV2 results are compared against.
     */
    private static final String MODE_AUTO = "Auto";
    private static final String MODE_GSM = "Gsm";
    private static final String MODE_WIFI = "Wifi";

    /**
     * Created lazily by showRemindDialog and then reused; onDestroy dismisses it and drops the
     * reference.
     */
    private CommonTipDialog mTipDialog;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_type);

        // Views must be bound before initView, which reads mModeIvs, mModeLls and
        // mAutoModeRemindTv.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devSetting_equipment_model));
        bindFinish();
        String[] allMode = new String[]{MODE_AUTO,MODE_GSM,MODE_WIFI};
        // Index i of each list gets allMode[i], so the first icon and the first row both carry
        // "Auto", the second "Gsm" and the third "Wifi".
        for (int i = 0; i < mModeIvs.size(); i++){
            mModeIvs.get(i).setTag(allMode[i]);
        }
        for (int i = 0; i < mModeLls.size(); i++){
            mModeLls.get(i).setTag(allMode[i]);
        }
        // The true variant is read first and the false variant only when it yields null. The
        // result must be non-null because switchMode calls equals on it.
        String mode = mDeviceOption.getNetworkModeV2(true);
        if (mode == null){
            mode = mDeviceOption.getNetworkModeV2(false);
        }
        switchMode(mode);
        // True means no SSID is stored (null or empty). In that case the setup link is appended.
        boolean needsWifiSetup = TextUtils.isEmpty(mDeviceOption.getWirelessSSID());
        mAutoModeRemindTv.setText(genRemindSpannableString(needsWifiSetup));

        mLoadingDialog = new LoadingDialog(this);
        // LinkMovementMethod is what lets the ClickableSpan added by genRemindSpannableString
        // receive taps.
        mAutoModeRemindTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initData() {
        // clickMode later calls switchNetworkMode on the session stored here.
        mSetSession = mDeviceOption.restoreSession();
    }

    @Override
    public void onBackPressed() {
        finishCall();
    }

    /**
     * Finishes with RESULT_OK itself, the same path as the back key, and returns false.
     */
    @Override
    public boolean shouldFinish() {
        finishCall();
        return false;
    }

    private void finishCall() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing before the activity is gone avoids a leaked
        // window, and nulling the fields drops the references.
        if (null != mLoadingDialog) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        if (null != mTipDialog) {
            if (mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
            mTipDialog = null;
        }
    }

    @OnClick({R2.id.auto_mode_ll, R2.id.gsm_mode_ll, R2.id.wifi_mode_ll})
    public void clickMode(View view){
        // The tag set in initView is the mode string, e.g. tapping the gsm row yields "Gsm".
        String mode = (String) view.getTag();
        // The icon is switched before the SSID check, so a Wifi tap with no SSID first shows Wifi
        // as chosen even though nothing is sent; the dialog's confirm dismissal later restores the
        // stored mode.
        switchMode(mode);
        if (MODE_WIFI.equals(mode) && (TextUtils.isEmpty(mDeviceOption.getWirelessSSID()))){
            showRemindDialog();
        }else {
            mSetSession.switchNetworkMode(mode);
        }

    }
    private void switchMode(String mode){
        // Shows only the icon whose tag equals mode and hides the other two; a mode that matches
        // no tag hides all three.
        for (ImageView iv : mModeIvs){
            iv.setVisibility(mode.equals(iv.getTag()) ? View.VISIBLE : View.GONE);
        }
    }

    private void showRemindDialog() {
        // The dialog is built and configured once. Later calls only show it again when it is not
        // already showing.
        if (null == mTipDialog) {
            mTipDialog = new CommonTipDialog(this);
            mTipDialog.show();
            mTipDialog.setCancelable(false);
            mTipDialog.setCanceledOnTouchOutside(false);

            mTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mTipDialog.mCancelBtn.setText(SrcStringManager.SRC_devicelist_to_set);
            mTipDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTipDialog.mTitleTv.setText(SrcStringManager.SRC_Devicesetting_WiFi_not_setup);
            mTipDialog.mContentTv.setText(SrcStringManager.SRC_Devicesetting_WiFi_not_setup_describe);
            mTipDialog.setTitleTopMargin(29);
            mTipDialog.setContentMargins(29,12.6f,29,28);

            // Confirm does nothing on click, and cancel opens the Wi-Fi info page for this
            // device's id. A confirm dismissal re-reads the stored mode so the icon no longer
            // shows the unsent Wifi choice.
            mTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
                public void confirm(View clickView) {
                }

                public void cancel(View clickView) {
                    Router.build("com.bravora.modulemain.activity.setting.DeviceWifiInfoActivityV2")
                            .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                            .go(NetworkModeActivity.this);
                }

                public void dismiss(boolean isConfirmDismiss) {
                    if (isConfirmDismiss){
                        String mode = mDeviceOption.getNetworkModeV2(true);
                        if (mode == null){
                            mode = mDeviceOption.getNetworkModeV2(false);
                        }
                        switchMode(mode);
                    }
                }
            });
        }
        if (!mTipDialog.isShowing()) {
            mTipDialog.show();
        }
    }

    /**
     * 生成 自动模式 提示内容
     * @param needsWifiSetup 是否未设置过 wifi
     */
    private CharSequence genRemindSpannableString(boolean needsWifiSetup){
        String s = getSourceString(SrcStringManager.SRC_Devicesetting_Auto_prioritizes_use_wifi);
        final String c = getSourceString(SrcStringManager.SRC_Devicesetting_Setup_WiFi_network);
        // When setup is needed, the link text c is appended after a space, giving "<base> <link>".
        // Otherwise the base text is shown alone and no span is added.
        s = needsWifiSetup
                ? getSourceString(SrcStringManager.SRC_Devicesetting_Auto_prioritizes_use_wifi) + " "  + c
                : s;
        SpannableString spannableString = new SpannableString(s);
        if (needsWifiSetup){
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(@NonNull View widget) {
                    Router.build("com.bravora.modulemain.activity.setting.DeviceWifiInfoActivityV2")
                            .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                            .go(NetworkModeActivity.this);
                }
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getApplication().getResources().getColor(R.color.src_c1));
                    ds.setUnderlineText(false);
                }
            };
            // indexOf gives the first place c occurs in s, and the span covers exactly c.length()
            // characters from there.
            int startIndex = s.indexOf(c);
            spannableString.setSpan(clickableSpan, startIndex, startIndex + c.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
