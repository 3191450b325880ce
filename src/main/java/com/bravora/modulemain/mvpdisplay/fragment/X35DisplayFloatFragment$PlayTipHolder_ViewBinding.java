/*
 * Binds a PlayTipHolder to the prompt layout. The constructor resolves the root layout, icon,
 * text, reconnect button and tip button by id, and throws if any is missing or of the wrong type.
 * Debounced reconnect clicks go to onReconnect with the clicked view. unbind clears those fields
 * and the reconnect listener, and may run only once.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DisplayFloatFragment$PlayTipHolder_ViewBinding implements Unbinder {
  private X35DisplayFloatFragment.PlayTipHolder target;

  private View reconnectBtnView;

  @UiThread
  public X35DisplayFloatFragment$PlayTipHolder_ViewBinding(
      final X35DisplayFloatFragment.PlayTipHolder target, View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.display_float_play_tips_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTipIv = Utils.findRequiredViewAsType(source, R.id.display_float_play_tips_iv, "field 'mTipIv'", ImageView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.display_float_play_tips_tv, "field 'mTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reconnect_btn, "field 'mReconnectBtn' and method 'onReconnect'");
    target.mReconnectBtn = Utils.castView(view, R.id.reconnect_btn, "field 'mReconnectBtn'", TextView.class);
    reconnectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReconnect(p0);
      }
    });
    // mTipBtn gets no listener here; the fragment sets its click handler when it handles
    // play_prompt bundles.
    target.mTipBtn = Utils.findRequiredViewAsType(source, R.id.play_tips_btn, "field 'mTipBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    X35DisplayFloatFragment.PlayTipHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTipIv = null;
    target.mTipTv = null;
    target.mReconnectBtn = null;
    target.mTipBtn = null;

    // The reconnect button is the only view given a listener, so it is the only one reset.
    reconnectBtnView.setOnClickListener(null);
    reconnectBtnView = null;
  }
}
