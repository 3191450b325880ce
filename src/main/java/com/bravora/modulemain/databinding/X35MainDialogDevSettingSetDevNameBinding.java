/*
 * Declares the rename dialog binding's public views and its deviceName variable, while the
 * generated Impl fills the views from the tagged layout in its constructor and implements
 * setDeviceName. The inflate and bind overloads all resolve to
 * x35_main_dialog_dev_setting_set_dev_name, and the default component fills in where none is
 * passed. Callers set deviceName after inflating. From then on, the same ObservableField carries
 * the text both ways, so reading it back gives the latest edit.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;

/**
 * Bottom dialog that renames a device, x35_main_dialog_dev_setting_set_dev_name. The field
 * shows deviceName and writes each edit back into it; cancel and confirm are left to the screen.
 */
public abstract class X35MainDialogDevSettingSetDevNameBinding extends ViewDataBinding {
  /**
   * Mapped view slot 1. Each full rebind attaches the text watcher that feeds deviceName.
   */
  @NonNull
  public final EditText etDevName;

  /**
   * The binding attaches no expressions or click handling to tvCancel or tvConfirm, which are
   * found by id in slots 2 and 3.
   */
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Shown in etDevName; the generated subclass sets it from each edit.
   */
  @Bindable
  protected ObservableField<String> mDeviceName;

  /**
   * The Impl passes 1 local field, for the observed deviceName, plus the three views cast from its
   * mapped slots.
   */
  protected X35MainDialogDevSettingSetDevNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etDevName, TextView tvCancel, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etDevName = etDevName;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  /**
   * Passing null unregisters the old field and clears the text on the next rebind. Edits are then
   * no longer stored, because the watcher writes only into a non-null field.
   */
  public abstract void setDeviceName(@Nullable ObservableField<String> deviceName);

  /**
   * Null until setDeviceName is called; after that it is the same field the watcher writes into.
   */
  @Nullable
  public ObservableField<String> getDeviceName() {
    return mDeviceName;
  }

  @NonNull
  public static X35MainDialogDevSettingSetDevNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainDialogDevSettingSetDevNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<X35MainDialogDevSettingSetDevNameBinding>inflateInternal(inflater, R.layout.x35_main_dialog_dev_setting_set_dev_name, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainDialogDevSettingSetDevNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainDialogDevSettingSetDevNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<X35MainDialogDevSettingSetDevNameBinding>inflateInternal(inflater, R.layout.x35_main_dialog_dev_setting_set_dev_name, null, false, component);
  }

  /**
   * The view must come from this layout, because binding goes by its layout tag.
   */
  public static X35MainDialogDevSettingSetDevNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainDialogDevSettingSetDevNameBinding bind(@NonNull View view, @Nullable Object component) {
    return (X35MainDialogDevSettingSetDevNameBinding)bind(component, view, R.layout.x35_main_dialog_dev_setting_set_dev_name);
  }
}
