/*
 * Fills the activity's title, password input, option and description fields from the given root
 * view and sends taps on the option view to onClick. Unbind clears those fields and the listener,
 * and throws if the bindings were already cleared.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltelor.lanveren.view.SZPwdEditText;
import com.xbywyltjy.ag.R;

public class SZYoungModePasswordActivity_ViewBinding<T extends SZYoungModePasswordActivity> implements Unbinder {
  protected T target;

  private View optionTvView;

  public SZYoungModePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitlePasswordTv = Utils.findRequiredViewAsType(source, R.id.title_password_tv, "field 'mTitlePasswordTv'", TextView.class);
    target.mPassCodeEt = Utils.findRequiredViewAsType(source, R.id.pass_code_et, "field 'mPassCodeEt'", SZPwdEditText.class);
    // The option view is both a field and a click target, so it is found once as a plain View and
    // then cast to TextView. The same reference is kept so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.option_tv, "field 'mOptionTv' and method 'onClick'");
    target.mOptionTv = Utils.castView(view, R.id.option_tv, "field 'mOptionTv'", TextView.class);
    optionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mDesTv = Utils.findRequiredViewAsType(source, R.id.des_tv, "field 'mDesTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitlePasswordTv = null;
    target.mPassCodeEt = null;
    target.mOptionTv = null;
    target.mDesTv = null;

    optionTvView.setOnClickListener(null);
    optionTvView = null;

    this.target = null;
  }
}
