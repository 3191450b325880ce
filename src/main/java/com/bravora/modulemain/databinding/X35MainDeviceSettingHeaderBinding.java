/*
 * Declares the binding for the x35_main_device_setting_header layout. It holds typed references to
 * the layout's switch, avatar image, network-type radio controls and device text views, plus a
 * bindable X35DevSettingHeaderInfo data field. The inflate and bind factories resolve the layout
 * through ViewDataBinding and return this abstract type, leaving setData and the rebind logic to a
 * concrete subclass.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;

/**
 * @description : 设备页面信息视图
 */
public abstract class X35MainDeviceSettingHeaderBinding extends ViewDataBinding {
  @NonNull
  public final SwitchButton cbHeaderDev;

  @NonNull
  public final ImageView ivCameraAvatar;

  @NonNull
  public final LinearLayout llNetworkType;

  @NonNull
  public final RadioButton rbNetwork4g;

  @NonNull
  public final RadioButton rbNetworkAuto;

  @NonNull
  public final RadioButton rbNetworkWifi;

  @NonNull
  public final RadioGroup rgNetworkType;

  @NonNull
  public final TextView tvDevConnectStatus;

  @NonNull
  public final TextView tvDevFirmwareVersion;

  @NonNull
  public final TextView tvDevId;

  @NonNull
  public final TextView tvDevInfoAccent;

  @NonNull
  public final TextView tvDevModel;

  @NonNull
  public final AppCompatTextView tvDevName;

  @NonNull
  public final TextView tvDevType;

  @NonNull
  public final AppCompatTextView tvNetworkRemind;

  @Bindable
  protected X35DevSettingHeaderInfo mData;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, where it sizes the table of observed
   * fields; the subclass supplies the views already cast.
   */
  protected X35MainDeviceSettingHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchButton cbHeaderDev, ImageView ivCameraAvatar,
      LinearLayout llNetworkType, RadioButton rbNetwork4g, RadioButton rbNetworkAuto,
      RadioButton rbNetworkWifi, RadioGroup rgNetworkType, TextView tvDevConnectStatus,
      TextView tvDevFirmwareVersion, TextView tvDevId, TextView tvDevInfoAccent, TextView tvDevModel,
      AppCompatTextView tvDevName, TextView tvDevType, AppCompatTextView tvNetworkRemind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbHeaderDev = cbHeaderDev;
    this.ivCameraAvatar = ivCameraAvatar;
    this.llNetworkType = llNetworkType;
    this.rbNetwork4g = rbNetwork4g;
    this.rbNetworkAuto = rbNetworkAuto;
    this.rbNetworkWifi = rbNetworkWifi;
    this.rgNetworkType = rgNetworkType;
    this.tvDevConnectStatus = tvDevConnectStatus;
    this.tvDevFirmwareVersion = tvDevFirmwareVersion;
    this.tvDevId = tvDevId;
    this.tvDevInfoAccent = tvDevInfoAccent;
    this.tvDevModel = tvDevModel;
    this.tvDevName = tvDevName;
    this.tvDevType = tvDevType;
    this.tvNetworkRemind = tvNetworkRemind;
  }

  /**
   * Abstract, so storing the value and requesting a rebind are left to the concrete binding.
   */
  public abstract void setData(@Nullable X35DevSettingHeaderInfo data);

  @Nullable
  public X35DevSettingHeaderInfo getData() {
    return mData;
  }

  @NonNull
  public static X35MainDeviceSettingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the default component from DataBindingUtil.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static X35MainDeviceSettingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the header is not added to
    // it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainDeviceSettingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the header layout and returns its binding cast to this type.
    return ViewDataBinding.<X35MainDeviceSettingHeaderBinding>inflateInternal(inflater, R.layout.x35_main_device_setting_header, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static X35MainDeviceSettingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the header is inflated detached and without parent layout parameters.
    return ViewDataBinding.<X35MainDeviceSettingHeaderBinding>inflateInternal(inflater, R.layout.x35_main_device_setting_header, null, false, component);
  }

  /**
   * Binds a view already inflated from the header layout, using the default component.
   */
  public static X35MainDeviceSettingHeaderBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainDeviceSettingHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view was inflated from x35_main_device_setting_header, the layout
    // id passed to the base bind.
    return (X35MainDeviceSettingHeaderBinding)bind(component, view, R.layout.x35_main_device_setting_header);
  }
}
