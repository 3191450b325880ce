/*
 * Abstract binding for the x35_main_activity_common_guide layout. Each static inflate and bind
 * method ends in ViewDataBinding.inflateInternal or bind with that layout id, and the data binding
 * library returns the concrete binding for it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The overloads that take a component are deprecated.
 */
package com.dalvafen.eseecloud30.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvafen.eseecloud30.R;

/**
 * Binding of x35_main_activity_common_guide: the layout is its root view alone, with no views that have ids and no
 * variables, so this base holds nothing beyond the root.
 */
public abstract class X35MainActivityCommonGuideBinding extends ViewDataBinding {

  protected X35MainActivityCommonGuideBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // _localFieldCount is how many observable fields the subclass watches; the implementation
    // passes 0 and it goes straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static X35MainActivityCommonGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null; then nothing is attached, whatever attachToRoot says.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainActivityCommonGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<X35MainActivityCommonGuideBinding>inflateInternal(inflater, R.layout.x35_main_activity_common_guide, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainActivityCommonGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainActivityCommonGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's root params from the XML are not applied and the view stays
    // unattached until the caller adds it.
    return ViewDataBinding.<X35MainActivityCommonGuideBinding>inflateInternal(inflater, R.layout.x35_main_activity_common_guide, null, false, component);
  }

  public static X35MainActivityCommonGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainActivityCommonGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns a plain ViewDataBinding.
    return (X35MainActivityCommonGuideBinding)bind(component, view, R.layout.x35_main_activity_common_guide);
  }
}
