/*
 * Connects the 4G failure activity to its views. The constructor looks up two text views and two
 * clickable views by id, stores them in the activity or in its own fields, and routes clicks to
 * the activity's help and Wi-Fi handlers. unbind later reverses all of that.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class Add4GDeviceFailedActivity_ViewBinding implements Unbinder {
  private Add4GDeviceFailedActivity target;

  private View helpTvView;

  private View tryWifiTvView;

  public Add4GDeviceFailedActivity_ViewBinding(Add4GDeviceFailedActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Add4GDeviceFailedActivity_ViewBinding(final Add4GDeviceFailedActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'mDescriptionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help_tv, "method 'clickHelp'");
    helpTvView = view;
    // Butter Knife's debouncing listener ignores clicks that follow too closely on the previous
    // one, so a quick double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.try_wifi_tv, "method 'clickTryWifi'");
    tryWifiTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTryWifi(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Add4GDeviceFailedActivity target = this.target;
    // A second unbind throws, because target is cleared just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mDescriptionTv = null;

    // The click listeners are removed through the views kept here, since the activity holds no
    // field for either clickable view.
    helpTvView.setOnClickListener(null);
    helpTvView = null;
    tryWifiTvView.setOnClickListener(null);
    tryWifiTvView = null;
  }
}
