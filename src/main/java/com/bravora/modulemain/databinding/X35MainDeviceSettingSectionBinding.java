/*
 * Abstract base binding for a settings section header: it holds tvSectionTitle, the bound
 * X35SettingItem and the inflate and bind entry points, and X35MainDeviceSettingSectionBindingImpl
 * implements setItem. After setItem, the subclass reads item.getTitle() in executeBindings and
 * writes it to tvSectionTitle. A null item leaves the title text null.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

/**
 * Section header of a settings list, x35_main_device_setting_section: shows item.title.
 */
public abstract class X35MainDeviceSettingSectionBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSectionTitle;

  /**
   * The row shown; the generated subclass observes it, so its setters update the views.
   */
  @Bindable
  protected X35SettingItem mItem;

  /**
   * _localFieldCount sizes the table of observed fields. The subclass passes 1, the one slot that
   * setItem registers the item in.
   */
  protected X35MainDeviceSettingSectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvSectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSectionTitle = tvSectionTitle;
  }

  /**
   * Null is allowed and clears the title on the next executeBindings, because item.title is read
   * only from a non-null item.
   */
  public abstract void setItem(@Nullable X35SettingItem item);

  @Nullable
  public X35SettingItem getItem() {
    // Returns the same object last passed to setItem, or null before any setItem.
    return mItem;
  }

  @NonNull
  public static X35MainDeviceSettingSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainDeviceSettingSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<X35MainDeviceSettingSectionBinding>inflateInternal(inflater, R.layout.x35_main_device_setting_section, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainDeviceSettingSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainDeviceSettingSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must add the returned root view to a
    // container itself.
    return ViewDataBinding.<X35MainDeviceSettingSectionBinding>inflateInternal(inflater, R.layout.x35_main_device_setting_section, null, false, component);
  }

  public static X35MainDeviceSettingSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainDeviceSettingSectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (X35MainDeviceSettingSectionBinding)bind(component, view, R.layout.x35_main_device_setting_section);
  }
}
