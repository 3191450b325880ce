/*
 * Abstract base for the binding of the simple check item layout. It keeps the check image and
 * title views plus the bound X35SettingItem, and its static inflate and bind factories go through
 * ViewDataBinding with this layout's resource id to produce the concrete binding. Overloads
 * without a component use DataBindingUtil's default component.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

public abstract class X35MainItemDeviceSettingSimpleCheckBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView checkIv;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The bound item, set by the concrete class in setItem and returned by getItem; it stays null
   * until set.
   */
  @Bindable
  protected X35SettingItem mItem;

  /**
   * Receives the views already found in the inflated layout; _localFieldCount is the number of
   * objects the concrete class observes.
   */
  protected X35MainItemDeviceSettingSimpleCheckBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView checkIv, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkIv = checkIv;
    this.tvTitle = tvTitle;
  }

  /**
   * Implemented by the concrete binding, which stores the item and schedules a rebind.
   */
  public abstract void setItem(@Nullable X35SettingItem item);

  @Nullable
  public X35SettingItem getItem() {
    return mItem;
  }

  @NonNull
  public static X35MainItemDeviceSettingSimpleCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates under the given parent; with attachToRoot false the parent only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainItemDeviceSettingSimpleCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<X35MainItemDeviceSettingSimpleCheckBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_simple_check, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainItemDeviceSettingSimpleCheckBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainItemDeviceSettingSimpleCheckBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the root view itself.
    return ViewDataBinding.<X35MainItemDeviceSettingSimpleCheckBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_simple_check, null, false, component);
  }

  public static X35MainItemDeviceSettingSimpleCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainItemDeviceSettingSimpleCheckBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Builds or looks up the binding for a view already inflated from this layout; the cast
    // assumes that layout id.
    return (X35MainItemDeviceSettingSimpleCheckBinding)bind(component, view, R.layout.x35_main_item_device_setting_simple_check);
  }
}
