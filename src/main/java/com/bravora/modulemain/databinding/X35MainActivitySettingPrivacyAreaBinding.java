/*
 * Holds the views of the privacy area screen and the static methods that inflate its layout or
 * bind an inflated view. Each overload ends in ViewDataBinding's inflateInternal or bind with this
 * layout id. The two String variables are read through the getters and written only through the
 * abstract setters, which a generated subclass implements; both are meant for the included title
 * bar.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

/**
 * Layout of the privacy area screen, x35_main_activity_setting_privacy_area: the title bar
 * (back and a confirm text), a content frame for the picture and its areas, a list of the
 * areas and the add button.
 */
public abstract class X35MainActivitySettingPrivacyAreaBinding extends ViewDataBinding {
  /**
   * The frame where the screen places the picture and the areas drawn over it.
   */
  @NonNull
  public final FrameLayout flPrivacyContent;

  /**
   * A TextView used as the add button; the screen attaches its click handling.
   */
  @NonNull
  public final TextView privacyAddBtn;

  /**
   * Found by id only; the screen gives it its adapter and rows.
   */
  @NonNull
  public final RecyclerView rvPrivacyArea;

  /**
   * The included title bar. Its names follow this binding's variables.
   */
  @NonNull
  public final X35MainDevSettingLayoutTitleBarBinding titleBar;

  /**
   * Passed to titleBar.
   */
  @Bindable
  protected String mTitleBarName;

  /**
   * Passed to titleBar.
   */
  @Bindable
  protected String mRightTextName;

  /**
   * Only generated subclasses call this; the views arrive already found in the inflated layout.
   */
  protected X35MainActivitySettingPrivacyAreaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flPrivacyContent, TextView privacyAddBtn,
      RecyclerView rvPrivacyArea, X35MainDevSettingLayoutTitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flPrivacyContent = flPrivacyContent;
    this.privacyAddBtn = privacyAddBtn;
    this.rvPrivacyArea = rvPrivacyArea;
    this.titleBar = titleBar;
  }

  /**
   * Implemented by the generated subclass; getTitleBarName returns the last value stored.
   */
  public abstract void setTitleBarName(@Nullable String titleBarName);

  @Nullable
  public String getTitleBarName() {
    return mTitleBarName;
  }

  /**
   * The text for the title bar's right-hand confirm item; implemented by the generated subclass.
   */
  public abstract void setRightTextName(@Nullable String rightTextName);

  @Nullable
  public String getRightTextName() {
    return mRightTextName;
  }

  /**
   * Uses the default binding component; the parent supplies layout params even when attachToRoot
   * is false.
   */
  @NonNull
  public static X35MainActivitySettingPrivacyAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainActivitySettingPrivacyAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so this binding is only ever created for the privacy area layout.
    return ViewDataBinding.<X35MainActivitySettingPrivacyAreaBinding>inflateInternal(inflater, R.layout.x35_main_activity_setting_privacy_area, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainActivitySettingPrivacyAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach, leaving the caller to add the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainActivitySettingPrivacyAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<X35MainActivitySettingPrivacyAreaBinding>inflateInternal(inflater, R.layout.x35_main_activity_setting_privacy_area, null, false, component);
  }

  public static X35MainActivitySettingPrivacyAreaBinding bind(@NonNull View view) {
    // For a view already inflated from x35_main_activity_setting_privacy_area, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainActivitySettingPrivacyAreaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from this layout id.
    return (X35MainActivitySettingPrivacyAreaBinding)bind(component, view, R.layout.x35_main_activity_setting_privacy_area);
  }
}
