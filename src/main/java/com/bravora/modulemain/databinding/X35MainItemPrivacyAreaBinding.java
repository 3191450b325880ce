/*
 * Base binding for x35_main_item_privacy_area, a layout that has no variables and no views with
 * ids. Static factories either inflate it or attach to a view already inflated from it. The
 * overloads without a component use DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated ones, which give the layout id to ViewDataBinding. The Impl subclass binds only the
 * root, so its rebinds write nothing.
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
 * Binding of x35_main_item_privacy_area: the layout is its root view alone, with no views that have ids and no
 * variables, so this base holds nothing beyond the root.
 */
public abstract class X35MainItemPrivacyAreaBinding extends ViewDataBinding {

  /**
   * The Impl passes 0, because it has no observed fields.
   */
  protected X35MainItemPrivacyAreaBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static X35MainItemPrivacyAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainItemPrivacyAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root gives the layout params, and is also the parent only when attachToRoot is true.
    return ViewDataBinding.<X35MainItemPrivacyAreaBinding>inflateInternal(inflater, R.layout.x35_main_item_privacy_area, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainItemPrivacyAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainItemPrivacyAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is inflated without a parent, so its root has no parent LayoutParams until it is
    // added to a container.
    return ViewDataBinding.<X35MainItemPrivacyAreaBinding>inflateInternal(inflater, R.layout.x35_main_item_privacy_area, null, false, component);
  }

  public static X35MainItemPrivacyAreaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainItemPrivacyAreaBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of x35_main_item_privacy_area, because the result is cast to this
    // binding type.
    return (X35MainItemPrivacyAreaBinding)bind(component, view, R.layout.x35_main_item_privacy_area);
  }
}
