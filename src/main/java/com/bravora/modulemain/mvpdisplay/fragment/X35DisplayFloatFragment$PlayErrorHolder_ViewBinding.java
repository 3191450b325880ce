/*
 * Binds a PlayErrorHolder to its inflated error layout. The constructor looks up the root layout,
 * message text and button by id, throws if any view is missing or of the wrong type, and routes
 * debounced button clicks to onHelpClicked. unbind may run only once; it nulls the holder's fields
 * and removes the click listener.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DisplayFloatFragment$PlayErrorHolder_ViewBinding implements Unbinder {
  private X35DisplayFloatFragment.PlayErrorHolder target;

  private View displayFloatPlayErrorBtnView;

  @UiThread
  public X35DisplayFloatFragment$PlayErrorHolder_ViewBinding(
      final X35DisplayFloatFragment.PlayErrorHolder target, View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.display_float_play_error_ll, "field 'mRootLl'", LinearLayout.class);
    target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.display_float_play_error_tv, "field 'mErrorTv'", TextView.class);
    // The button view is kept in displayFloatPlayErrorBtnView so unbind can detach the listener
    // from that same view after the holder's field has been cleared.
    view = Utils.findRequiredView(source, R.id.display_float_play_error_btn, "field 'mErrorBtn' and method 'onHelpClicked'");
    target.mErrorBtn = Utils.castView(view, R.id.display_float_play_error_btn, "field 'mErrorBtn'", TextView.class);
    displayFloatPlayErrorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
  }

  @Override
  public void unbind() {
    X35DisplayFloatFragment.PlayErrorHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mErrorTv = null;
    target.mErrorBtn = null;

    displayFloatPlayErrorBtnView.setOnClickListener(null);
    displayFloatPlayErrorBtnView = null;
  }
}
