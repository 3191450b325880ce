/*
 * Base binding for a settings switch row: it holds the row's four views as final fields and the
 * bound X35SettingItem, and its static factories inflate x35_main_item_device_setting_checkbox or
 * attach to a row already inflated. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which hand the layout id to
 * ViewDataBinding. The Impl subclass fills the view fields from the mapped layout and implements
 * setItem, whose values reach the views on the next rebind.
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

import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

/**
 * Switch row of a settings list, x35_main_item_device_setting_checkbox: title (with an
 * optional help icon), sub title and a switch that shows item.checked. The binding sets no
 * listener on the switch: whoever listens to it also updates item.checked.
 */
public abstract class X35MainItemDeviceSettingCheckboxBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final SwitchButton switchButton;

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
   * _localFieldCount is the number of observed slots; the Impl passes 1, slot 0 being the item.
   * The view fields are set here once and never reassigned.
   */
  protected X35MainItemDeviceSettingCheckboxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivHelp, SwitchButton switchButton, TextView tvSubTitle,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHelp = ivHelp;
    this.switchButton = switchButton;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * The Impl registers the item for change callbacks, stores it and requests a rebind. With null,
   * that rebind hides the help icon and the sub title and unchecks the switch.
   */
  public abstract void setItem(@Nullable X35SettingItem item);

  @Nullable
  public X35SettingItem getItem() {
    // Whatever setItem last stored; null before the first call.
    return mItem;
  }

  @NonNull
  public static X35MainItemDeviceSettingCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainItemDeviceSettingCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the row's root view, and is also its parent only when
    // attachToRoot is true.
    return ViewDataBinding.<X35MainItemDeviceSettingCheckboxBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_checkbox, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainItemDeviceSettingCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainItemDeviceSettingCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view's layout attributes get no parent LayoutParams until it
    // is added to a container.
    return ViewDataBinding.<X35MainItemDeviceSettingCheckboxBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_checkbox, null, false, component);
  }

  public static X35MainItemDeviceSettingCheckboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainItemDeviceSettingCheckboxBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated x35_main_item_device_setting_checkbox, since the
    // result is cast to this type.
    return (X35MainItemDeviceSettingCheckboxBinding)bind(component, view, R.layout.x35_main_item_device_setting_checkbox);
  }
}
