/*
 * Binds two views of SZActorVerifyingActivity. mWeChatTv gets the TextView at R.id.we_chat_tv, and
 * the view at R.id.jump_now_tv sends its clicks to target.onClick through a debouncing listener.
 * That view is kept in jumpNowView so unbind can remove its listener, because the target has no
 * field for it; unbind then clears every reference and throws IllegalStateException on a second
 * call.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZActorVerifyingActivity_ViewBinding<T extends SZActorVerifyingActivity> implements Unbinder {
  protected T target;

  private View jumpNowView;

  public SZActorVerifyingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mWeChatTv = Utils.findRequiredViewAsType(source, R.id.we_chat_tv, "field 'mWeChatTv'", TextView.class);
    // The description string names the onClick method, so a missing id fails with a message that
    // says which binding needed it.
    jumpNowView = Utils.findRequiredView(source, R.id.jump_now_tv, "method 'onClick'");
    jumpNowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWeChatTv = null;

    jumpNowView.setOnClickListener(null);
    jumpNowView = null;

    this.target = null;
  }
}
