/*
 * Holds the title bar's back arrow, title and right text views and the two bindable strings. The
 * setters are abstract, so updating the views belongs to the implementation, while each getter
 * only returns the last stored string. The inflate and bind overloads take a component or use
 * DataBindingUtil's default, then call inflateInternal or bind with the title bar layout id.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;

/**
 * Title bar of the device setting screens, x35_main_dev_setting_layout_title_bar: a back arrow,
 * a centred title and an optional text action on the right, hidden while rightTextName is empty.
 * Screens include it and pass both names down through their own variables.
 */
public abstract class X35MainDevSettingLayoutTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTitleBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleRight;

  /**
   * The privacy area binding pushes its own titleBarName into this from executeBindings, but only
   * when bit 0x2 or 0x8 is set there.
   */
  @Bindable
  protected String mTitleBarName;

  /**
   * Fed the same way from the privacy area's rightTextName, on bit 0x4 or 0x8.
   */
  @Bindable
  protected String mRightTextName;

  /**
   * The three views are assigned once here and are final from then on.
   */
  protected X35MainDevSettingLayoutTitleBarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivTitleBack, TextView tvTitle, TextView tvTitleRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTitleBack = ivTitleBack;
    this.tvTitle = tvTitle;
    this.tvTitleRight = tvTitleRight;
  }

  public abstract void setTitleBarName(@Nullable String titleBarName);

  /**
   * Null until setTitleBarName first runs, and also after it is called with null.
   */
  @Nullable
  public String getTitleBarName() {
    return mTitleBarName;
  }

  public abstract void setRightTextName(@Nullable String rightTextName);

  @Nullable
  public String getRightTextName() {
    return mRightTextName;
  }

  @NonNull
  public static X35MainDevSettingLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the bar to root; false uses root only for layout parameters.
   */
  @NonNull
  @Deprecated
  public static X35MainDevSettingLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<X35MainDevSettingLayoutTitleBarBinding>inflateInternal(inflater, R.layout.x35_main_dev_setting_layout_title_bar, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainDevSettingLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the bar is returned detached.
   */
  @NonNull
  @Deprecated
  public static X35MainDevSettingLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<X35MainDevSettingLayoutTitleBarBinding>inflateInternal(inflater, R.layout.x35_main_dev_setting_layout_title_bar, null, false, component);
  }

  public static X35MainDevSettingLayoutTitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of an inflated title bar.
   */
  @Deprecated
  public static X35MainDevSettingLayoutTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (X35MainDevSettingLayoutTitleBarBinding)bind(component, view, R.layout.x35_main_dev_setting_layout_title_bar);
  }
}
