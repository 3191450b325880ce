/*
 * Abstract base of the cloud storage header binding: it keeps the seven view references, the six
 * bindable values and the inflate and bind entry points, while
 * X35MainDeviceSettingHeaderCloudStorageBindingImpl supplies the setters. A caller inflates or
 * binds, then calls setters. Each Impl setter stores its value here, marks its own dirty bit and
 * requests a rebind, so the views change on the next executeBindings rather than at once. The
 * getters only read back the stored fields.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;

/**
 * Cloud storage header of the storage settings list,
 * x35_main_device_setting_header_cloud_storage: device picture, name and ID, the service button,
 * the service status with its time or price, and the cloud video download row, shown only
 * while hasBought is true.
 */
public abstract class X35MainDeviceSettingHeaderCloudStorageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCameraAvatar;

  @NonNull
  public final RelativeLayout rlCloudVideoDownload;

  @NonNull
  public final TextView tvCloudService;

  @NonNull
  public final TextView tvDevId;

  @NonNull
  public final TextView tvDevName;

  @NonNull
  public final TextView tvStorageStatus;

  @NonNull
  public final TextView tvTime;

  @Bindable
  protected String mDevName;

  @Bindable
  protected String mDevId;

  /**
   * Defaults to false. Until setHasBought(true) is called, the first executeBindings, run from the
   * 0x40 flag set by invalidateAll, hides rlCloudVideoDownload with View.GONE.
   */
  @Bindable
  protected boolean mHasBought;

  /**
   * Text of tvCloudService.
   */
  @Bindable
  protected String mBtnAction;

  @Bindable
  protected String mStorageStatus;

  /**
   * Text of tvTime: the end date, or the price while nothing is bought.
   */
  @Bindable
  protected String mTime;

  /**
   * The subclass maps each view to a slot: tvDevName 1, tvDevId 2, tvCloudService 3,
   * tvStorageStatus 4, tvTime 5, rlCloudVideoDownload 6 and ivCameraAvatar 7, which is found by id
   * because it has no expression. The subclass passes 0 for _localFieldCount because no variable
   * is observable.
   */
  protected X35MainDeviceSettingHeaderCloudStorageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCameraAvatar, RelativeLayout rlCloudVideoDownload,
      TextView tvCloudService, TextView tvDevId, TextView tvDevName, TextView tvStorageStatus,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCameraAvatar = ivCameraAvatar;
    this.rlCloudVideoDownload = rlCloudVideoDownload;
    this.tvCloudService = tvCloudService;
    this.tvDevId = tvDevId;
    this.tvDevName = tvDevName;
    this.tvStorageStatus = tvStorageStatus;
    this.tvTime = tvTime;
  }

  public abstract void setDevName(@Nullable String devName);

  @Nullable
  public String getDevName() {
    return mDevName;
  }

  public abstract void setDevId(@Nullable String devId);

  @Nullable
  public String getDevId() {
    return mDevId;
  }

  /**
   * setVariable unboxes its Object argument with a (boolean) cast, so a null passed there throws
   * NullPointerException instead of reaching this setter.
   */
  public abstract void setHasBought(boolean hasBought);

  public boolean getHasBought() {
    return mHasBought;
  }

  public abstract void setBtnAction(@Nullable String btnAction);

  @Nullable
  public String getBtnAction() {
    return mBtnAction;
  }

  public abstract void setStorageStatus(@Nullable String storageStatus);

  @Nullable
  public String getStorageStatus() {
    return mStorageStatus;
  }

  public abstract void setTime(@Nullable String time);

  @Nullable
  public String getTime() {
    return mTime;
  }

  @NonNull
  public static X35MainDeviceSettingHeaderCloudStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainDeviceSettingHeaderCloudStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding. With attachToRoot false, the
    // parent only supplies layout params and the caller must still add the view.
    return ViewDataBinding.<X35MainDeviceSettingHeaderCloudStorageBinding>inflateInternal(inflater, R.layout.x35_main_device_setting_header_cloud_storage, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainDeviceSettingHeaderCloudStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainDeviceSettingHeaderCloudStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout params declared on the XML root are not applied until the
    // caller puts the view in a container.
    return ViewDataBinding.<X35MainDeviceSettingHeaderCloudStorageBinding>inflateInternal(inflater, R.layout.x35_main_device_setting_header_cloud_storage, null, false, component);
  }

  public static X35MainDeviceSettingHeaderCloudStorageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainDeviceSettingHeaderCloudStorageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated x35_main_device_setting_header_cloud_storage
    // layout, and the cast expects the binding built for that layout to be this type.
    return (X35MainDeviceSettingHeaderCloudStorageBinding)bind(component, view, R.layout.x35_main_device_setting_header_cloud_storage);
  }
}
