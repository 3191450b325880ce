/*
 * Holds the views of the list screen and the static methods that inflate that layout or bind an
 * already inflated view. Each path ends in ViewDataBinding's inflateInternal or bind with this
 * layout id, and the Impl class in this package fills the fields. Callers set titleBarName; the
 * Impl marks it dirty and writes it to the included bar on the next rebind.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

/**
 * Layout of the list setting screens, x35_main_activity_common_list: the title bar, the list
 * of rows (rvContent) and a ViewStub over it (viewStub) whose layout the screen sets before
 * inflating it, for example a loading skeleton.
 */
public abstract class X35MainActivityCommonListBinding extends ViewDataBinding {
  /**
   * The list of rows, found by id; the layout gives it no bound expressions, so the screen sets
   * its adapter.
   */
  @NonNull
  public final RecyclerView rvContent;

  /**
   * The included title bar. Its titleBarName follows this binding's one.
   */
  @NonNull
  public final X35MainDevSettingLayoutTitleBarBinding titleBar;

  /**
   * Inflate it through getViewStub(); isInflated() then turns true.
   */
  @NonNull
  public final ViewStubProxy viewStub;

  /**
   * Passed to titleBar.
   */
  @Bindable
  protected String mTitleBarName;

  /**
   * Only generated subclasses call this; the Impl passes one local field, the included title bar,
   * which it observes for changes.
   */
  protected X35MainActivityCommonListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvContent, X35MainDevSettingLayoutTitleBarBinding titleBar,
      ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvContent = rvContent;
    this.titleBar = titleBar;
    this.viewStub = viewStub;
  }

  /**
   * The Impl stores the name, marks it dirty and asks for a rebind, so the bar shows the new name
   * only after pending bindings run.
   */
  public abstract void setTitleBarName(@Nullable String titleBarName);

  @Nullable
  public String getTitleBarName() {
    return mTitleBarName;
  }

  /**
   * Uses the default binding component; with attachToRoot false the root only supplies layout
   * params.
   */
  @NonNull
  public static X35MainActivityCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainActivityCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal checks nothing against the component here; it is passed through to the
    // binding it builds.
    return ViewDataBinding.<X35MainActivityCommonListBinding>inflateInternal(inflater, R.layout.x35_main_activity_common_list, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainActivityCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root view gets no layout params from one and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainActivityCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<X35MainActivityCommonListBinding>inflateInternal(inflater, R.layout.x35_main_activity_common_list, null, false, component);
  }

  public static X35MainActivityCommonListBinding bind(@NonNull View view) {
    // For a view already inflated from x35_main_activity_common_list, for example inside a
    // fragment.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainActivityCommonListBinding bind(@NonNull View view, @Nullable Object component) {
    return (X35MainActivityCommonListBinding)bind(component, view, R.layout.x35_main_activity_common_list);
  }
}
