/*
 * Shows the failure screen for adding a 4G device. It recovers the device setup info from the
 * launching intent and fills in the title and a two-line description. It then offers two exits
 * that both pass that setup info on: one to a help screen, and one to a Wi-Fi QR pairing screen
 * opened through the router by class name.
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.AddDeviceHelpActivity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.bravora.modulesrc.SrcStringManager;

public class Add4GDeviceFailedActivity extends DeviceTaskActivity {

	/**
	 * Extra key under which setup info is accepted as a fallback, and under which it is handed to
	 * the Wi-Fi pairing screen.
	 */
	public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";

	@BindView(R2.id.common_title_tv)
	TextView mTitleTv;
	@BindView(R2.id.description_tv)
	TextView mDescriptionTv;

	@Override
	protected int getLayoutId() {
		return R.layout.device_activity_add_4g_device_failed;
	}

	@Override
	protected void init() {
		super.init();

		// The "INTENT_SETUP_INFO" key is tried first; the constant key is read only if that lookup
		// yields null.
		mSetupInfo = (DeviceSetupInfo) getIntent().getExtras().getSerializable("INTENT_SETUP_INFO");
		if (null == mSetupInfo) {
			mSetupInfo = (DeviceSetupInfo) getIntent().getExtras().getSerializable(BUNDLE_DEVICE_SETUP_INFO);
		}

		// The format joins the network-abnormality text and the click-help text with a newline, so
		// they show as two lines.
		mDescriptionTv.setText(String.format("%1$s\n%2$s", getSourceString(SrcStringManager.SRC_add_4G_network_abnormality_describe),
				getSourceString(SrcStringManager.SRC_add_Click_Help_solve_problem)));
		bindBack();
		mTitleTv.setText(SrcStringManager.SRC_addDevice_add_failure);
	}

	@OnClick(R2.id.help_tv)
	public void clickHelp(View v) {
		Intent intent = new Intent(this, AddDeviceHelpActivity.class);
		intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
		startActivity(intent);
	}

	@OnClick(R2.id.try_wifi_tv)
	public void clickTryWifi(View v) {
		Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity")
				.with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
				.go(this);
	}
}
