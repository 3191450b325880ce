/*
 * Gives typed ways to inflate or bind the night-mode text row layout. Each inflate and bind
 * overload ends in a ViewDataBinding helper called with
 * R.layout.x35_main_item_dev_setting_night_mode_text. The shorter overloads differ only in filling
 * in DataBindingUtil.getDefaultComponent() as the component. Nothing is stored between calls, so
 * they can be made in any order.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;

/**
 * Binding of x35_main_item_dev_setting_night_mode_text: the layout is its root view alone, with no views that have ids and no
 * variables, so this base holds nothing beyond the root.
 */
public abstract class X35MainItemDevSettingNightModeTextBinding extends ViewDataBinding {

  /**
   * The local field count goes straight to ViewDataBinding; the Impl passes 0 because it watches
   * no observable fields.
   */
  protected X35MainItemDevSettingNightModeTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static X35MainItemDevSettingNightModeTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is a process-wide static that stays null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainItemDevSettingNightModeTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<X35MainItemDevSettingNightModeTextBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_night_mode_text, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainItemDevSettingNightModeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainItemDevSettingNightModeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached, and its layout_
    // attributes are not resolved against any parent.
    return ViewDataBinding.<X35MainItemDevSettingNightModeTextBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_night_mode_text, null, false, component);
  }

  public static X35MainItemDevSettingNightModeTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainItemDevSettingNightModeTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an inflated x35_main_item_dev_setting_night_mode_text
    // layout.
    return (X35MainItemDevSettingNightModeTextBinding)bind(component, view, R.layout.x35_main_item_dev_setting_night_mode_text);
  }
}
