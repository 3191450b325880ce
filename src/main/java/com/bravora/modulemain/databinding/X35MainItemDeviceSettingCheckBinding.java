/*
 * Declares the choice row's three views and its item, and builds the binding by inflating the
 * x35_main_item_device_setting_check layout or binding an existing view of it. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads,
 * which do the work. A concrete subclass fills the views from the item.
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
import com.bravora.modulemain.pojo.X35SettingItem;

/**
 * Choice row of a settings list, x35_main_item_device_setting_check: title, sub title and a
 * check mark shown while item.checked is true.
 */
public abstract class X35MainItemDeviceSettingCheckBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkIv;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The row shown; the generated subclass observes it, so its setters update the views.
   */
  @Bindable
  protected X35SettingItem mItem;

  /**
   * _localFieldCount is the number of observed objects, 1 for the item here. The views come from
   * the subclass's mapped bindings array, in the same order as these parameters.
   */
  protected X35MainItemDeviceSettingCheckBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView checkIv, TextView tvSubTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkIv = checkIv;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass stores the item, registers it for change callbacks and queues a rebind, so
   * setting it only through mItem would leave the views stale.
   */
  public abstract void setItem(@Nullable X35SettingItem item);

  @Nullable
  public X35SettingItem getItem() {
    return mItem;
  }

  @NonNull
  public static X35MainItemDeviceSettingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params; with attachToRoot true the inflated row is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainItemDeviceSettingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<X35MainItemDeviceSettingCheckBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_check, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainItemDeviceSettingCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainItemDeviceSettingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row's root is neither attached nor sized against a container.
    return ViewDataBinding.<X35MainItemDeviceSettingCheckBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_check, null, false, component);
  }

  public static X35MainItemDeviceSettingCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainItemDeviceSettingCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of this layout; the result is cast to this type.
    return (X35MainItemDeviceSettingCheckBinding)bind(component, view, R.layout.x35_main_item_device_setting_check);
  }
}
