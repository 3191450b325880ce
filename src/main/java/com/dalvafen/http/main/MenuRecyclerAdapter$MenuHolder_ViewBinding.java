/*
 * Connects a MenuHolder to its item layout views. The constructor looks up the required item_rl,
 * content_tv and tag_tv views, casts them, stores them in the holder's fields, and sends debounced
 * clicks on item_rl to onItemClicked. unbind reverses this by clearing the holder fields and
 * detaching the listener. It may run only once per binding.
 */
package com.dalvafen.http.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.juanhttp.R;

public class MenuRecyclerAdapter$MenuHolder_ViewBinding implements Unbinder {
  private MenuRecyclerAdapter.MenuHolder target;

  /**
   * The clicked view is kept so that unbind can remove its listener after the holder's field has
   * been nulled.
   */
  private View itemRlView;

  @UiThread
  public MenuRecyclerAdapter$MenuHolder_ViewBinding(MenuRecyclerAdapter.MenuHolder target,
      View source) {
    this.target = target;

    View view;
    // The description string is only used in the error message when the view is missing or of the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.item_rl, "field 'itemRl' and method 'onItemClicked'");
    target.itemRl = Utils.castView(view, R.id.item_rl, "field 'itemRl'", RelativeLayout.class);
    itemRlView = view;
    // A debounced listener drops clicks that arrive too close together, so onItemClicked is not
    // fired twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClicked();
      }
    });
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuRecyclerAdapter.MenuHolder target = this.target;
    // A second unbind fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemRl = null;
    target.contentTv = null;
    target.tagTv = null;

    itemRlView.setOnClickListener(null);
    itemRlView = null;
  }
}
