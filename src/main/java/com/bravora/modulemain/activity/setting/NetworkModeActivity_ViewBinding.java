/*
 * Connects NetworkModeActivity to its layout. It finds the reminder text, attaches a debounced
 * click listener to each of the three mode rows that calls clickMode with the tapped row, and
 * fills mModeIvs and mModeLls in auto, gsm, wifi order. The row views are kept in fields so unbind
 * can remove their listeners after clearing the activity's view fields.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class NetworkModeActivity_ViewBinding implements Unbinder {
  private NetworkModeActivity target;

  private View autoModeLlView;

  private View gsmModeLlView;

  private View wifiModeLlView;

  @UiThread
  public NetworkModeActivity_ViewBinding(NetworkModeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkModeActivity_ViewBinding(final NetworkModeActivity target, View source) {
    this.target = target;

    View view;
    target.mAutoModeRemindTv = Utils.findRequiredViewAsType(source, R.id.auto_mode_remind_tv, "field 'mAutoModeRemindTv'", TextView.class);
    // Each row is looked up here for its listener and again below for mModeLls; both lookups use
    // the same id under the same root.
    view = Utils.findRequiredView(source, R.id.auto_mode_ll, "method 'clickMode'");
    autoModeLlView = view;
    // The clicked view is passed on, so clickMode can read its tag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gsm_mode_ll, "method 'clickMode'");
    gsmModeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_mode_ll, "method 'clickMode'");
    wifiModeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMode(p0);
      }
    });
    // The order in these lists fixes which tag each entry receives in initView.
    target.mModeIvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.auto_mode_iv, "field 'mModeIvs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.gsm_mode_iv, "field 'mModeIvs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.wifi_mode_iv, "field 'mModeIvs'", ImageView.class));
    target.mModeLls = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.auto_mode_ll, "field 'mModeLls'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.gsm_mode_ll, "field 'mModeLls'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.wifi_mode_ll, "field 'mModeLls'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkModeActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on fields that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoModeRemindTv = null;
    target.mModeIvs = null;
    target.mModeLls = null;

    autoModeLlView.setOnClickListener(null);
    autoModeLlView = null;
    gsmModeLlView.setOnClickListener(null);
    gsmModeLlView = null;
    wifiModeLlView.setOnClickListener(null);
    wifiModeLlView = null;
  }
}
