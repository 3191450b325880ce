/*
 * Presents an explanation screen before a device is added. On creation it inflates its layout,
 * binds views with Butter Knife, and sets the title, three step labels, two type labels with
 * details, two connection labels and the button text from string constants. It also loads three
 * bundled icons with Glide. Pressing the start button opens the integration-device adding screen
 * and closes this one.
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.discover.AddIntegrationDeviceActivity;
import com.bravora.modulesrc.SrcStringManager;

public class AddDeviceExplainActivity extends BaseActivity {
    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.start_add_btn)
    Button mStartAddBtn;
    @BindView(R2.id.add_suit_step_1)
    TextView mSuitStepTxt1;
    @BindView(R2.id.add_suit_step_2)
    TextView mSuitStepTxt2;
    @BindView(R2.id.add_suit_step_3)
    TextView mSuitStepTxt3;
    @BindView(R2.id.add_suit_type_1)
    TextView mSuitTypeTxt1;
    @BindView(R2.id.add_suit_type_1_detail)
    TextView mSuitTypeDetailTxt1;
    @BindView(R2.id.add_suit_type_2)
    TextView mSuitTypeTxt2;
    @BindView(R2.id.add_suit_type_2_detail)
    TextView mSuitTypeDetailTxt2;
    @BindView(R2.id.add_suit_connect_WIFI)
    TextView mSuitConnectWifiTxt;
    @BindView(R2.id.add_suit_connect_network)
    TextView mSuitConnectNetworkTxt;
    @BindView(R2.id.add_suit_img_1)
    ImageView mAddSuitImg1;
    @BindView(R2.id.add_suit_img_2)
    ImageView mAddSuitImg2;
    @BindView(R2.id.add_suit_img_3)
    ImageView mAddSuitImg3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_device_explain);
        // Binding must follow setContentView because the views are looked up in the window's decor
        // view; any bound field used before this line would still be null.
        ButterKnife.bind(this);

        // Hooks up the title bar's back control through the base class.
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_suit_add_explain);
        //设置文案
        mSuitStepTxt1.setText(SrcStringManager.SRC_adddevice_turn_on_power);
        mSuitStepTxt2.setText(SrcStringManager.SRC_adddevice_suit_connect_the_device_to_network);
        mSuitStepTxt3.setText(SrcStringManager.SRC_adddevice_suit_step_3);

        mSuitTypeTxt1.setText(SrcStringManager.SRC_adddevice_suit_type_1);
        mSuitTypeTxt2.setText(SrcStringManager.SRC_adddevice_suit_type_2);

        mSuitTypeDetailTxt1.setText(SrcStringManager.SRC_adddevice_suit_type_1_detail);
        mSuitTypeDetailTxt2.setText(SrcStringManager.SRC_adddevice_suit_type_2_detail);

        mSuitConnectWifiTxt.setText(SrcStringManager.SRC_connetion_WIFI);
        mSuitConnectNetworkTxt.setText(SrcStringManager.SRC_adddevice_suit_connecet_network);

        // DiskCacheStrategy.DATA keeps the original, untransformed image data in Glide's disk
        // cache rather than resized results; the same options are applied to all three icons.
        Glide.with(this)
                .load(R.mipmap.power_supply_icon)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(mAddSuitImg1);
        Glide.with(this)
                .load(R.mipmap.wireless_internet_icon)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(mAddSuitImg2);
        Glide.with(this)
                .load(R.mipmap.wire_connection_icon)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(mAddSuitImg3);
        mStartAddBtn.setText(SrcStringManager.SRC_adddevice_suit_start_add);
    }

    /**
     * Reached through the binding's debounced click listener on the start button, which passes no
     * view, matching this parameterless method.
     */
    @OnClick(R2.id.start_add_btn)
    public void onStartAdd() {
        //点击开始添加
        Intent intent = new Intent(this, AddIntegrationDeviceActivity.class);
        startActivity(intent);
        // Finishing right after starting the next screen removes this explanation from the back
        // stack, so going back from the adding screen skips it.
        finish();
    }


}
