/*
 * Binds the explanation activity's views. The constructor fills every annotated field from the
 * given root by id, requiring each view to exist and be of the declared type. It also attaches one
 * debounced click listener to the start button that calls onStartAdd. unbind clears each field and
 * that listener, so neither the activity nor the view tree is referenced from here afterwards.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddDeviceExplainActivity_ViewBinding implements Unbinder{
  private AddDeviceExplainActivity target;

  /**
   * Kept apart from the activity's button field so the click listener can still be removed in
   * unbind after that field is nulled.
   */
  private View startAddBtnView;

  public AddDeviceExplainActivity_ViewBinding(AddDeviceExplainActivity target) {
    // Uses the window's decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceExplainActivity_ViewBinding(final AddDeviceExplainActivity target,
      View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    // The start button is both a bound field and a click target, so it is found once as a plain
    // View and then cast; the failure message names both uses.
    view = Utils.findRequiredView(source, R.id.start_add_btn, "field 'mStartAddBtn' and method 'onStartAdd'");
    target.mStartAddBtn = Utils.castView(view, R.id.start_add_btn, "field 'mStartAddBtn'", Button.class);
    startAddBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onStartAdd takes no parameters.
        target.onStartAdd();
      }
    });
    // Each remaining lookup throws if its id is absent from the layout or the view is not the
    // TextView or ImageView type declared.
    target.mSuitStepTxt1 = Utils.findRequiredViewAsType(source, R.id.add_suit_step_1, "field 'mSuitStepTxt1'", TextView.class);
    target.mSuitStepTxt2 = Utils.findRequiredViewAsType(source, R.id.add_suit_step_2, "field 'mSuitStepTxt2'", TextView.class);
    target.mSuitStepTxt3 = Utils.findRequiredViewAsType(source, R.id.add_suit_step_3, "field 'mSuitStepTxt3'", TextView.class);
    target.mSuitTypeTxt1 = Utils.findRequiredViewAsType(source, R.id.add_suit_type_1, "field 'mSuitTypeTxt1'", TextView.class);
    target.mSuitTypeDetailTxt1 = Utils.findRequiredViewAsType(source, R.id.add_suit_type_1_detail, "field 'mSuitTypeDetailTxt1'", TextView.class);
    target.mSuitTypeTxt2 = Utils.findRequiredViewAsType(source, R.id.add_suit_type_2, "field 'mSuitTypeTxt2'", TextView.class);
    target.mSuitTypeDetailTxt2 = Utils.findRequiredViewAsType(source, R.id.add_suit_type_2_detail, "field 'mSuitTypeDetailTxt2'", TextView.class);
    target.mSuitConnectWifiTxt = Utils.findRequiredViewAsType(source, R.id.add_suit_connect_WIFI, "field 'mSuitConnectWifiTxt'", TextView.class);
    target.mSuitConnectNetworkTxt = Utils.findRequiredViewAsType(source, R.id.add_suit_connect_network, "field 'mSuitConnectNetworkTxt'", TextView.class);
    target.mAddSuitImg1 = Utils.findRequiredViewAsType(source, R.id.add_suit_img_1, "field 'mAddSuitImg1'", ImageView.class);
    target.mAddSuitImg2 = Utils.findRequiredViewAsType(source, R.id.add_suit_img_2, "field 'mAddSuitImg2'", ImageView.class);
    target.mAddSuitImg3 = Utils.findRequiredViewAsType(source, R.id.add_suit_img_3, "field 'mAddSuitImg3'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddDeviceExplainActivity target = this.target;
    // Guards against a second unbind: target is cleared just below, so repeated calls fail fast
    // instead of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mStartAddBtn = null;
    target.mSuitStepTxt1 = null;
    target.mSuitStepTxt2 = null;
    target.mSuitStepTxt3 = null;
    target.mSuitTypeTxt1 = null;
    target.mSuitTypeDetailTxt1 = null;
    target.mSuitTypeTxt2 = null;
    target.mSuitTypeDetailTxt2 = null;
    target.mSuitConnectWifiTxt = null;
    target.mSuitConnectNetworkTxt = null;
    target.mAddSuitImg1 = null;
    target.mAddSuitImg2 = null;
    target.mAddSuitImg3 = null;

    startAddBtnView.setOnClickListener(null);
    startAddBtnView = null;
  }
}
