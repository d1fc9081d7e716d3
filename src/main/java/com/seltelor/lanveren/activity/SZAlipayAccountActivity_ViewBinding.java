/*
 * Binds the views of an Alipay account screen, found under a given root view, into fields of the
 * target activity, and sends taps on the submit text and the code frame to the activity's single
 * onClick method. The constructor does all lookups and listener wiring at once. unbind reverses
 * this: it clears the fields, detaches both listeners and drops the target, so it may run only
 * once per binding.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZAlipayAccountActivity_ViewBinding<T extends SZAlipayAccountActivity> implements Unbinder {
  protected T target;

  private View submitView;

  private View codeView;

  /**
   * Each lookup is required, so a missing id or a view of the wrong type fails here with a message
   * naming the field.
   */
  public SZAlipayAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mAlipayAccountEt = Utils.findRequiredViewAsType(source, R.id.alipay_account_et, "field 'mAlipayAccountEt'", EditText.class);
    target.mRealNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'mRealNameEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = Utils.castView(view, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    // The view is kept so that unbind can detach its listener later.
    submitView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mMoneyCodeIv = Utils.findRequiredViewAsType(source, R.id.money_code_iv, "field 'mMoneyCodeIv'", ImageView.class);
    target.mMoneyDesTv = Utils.findRequiredViewAsType(source, R.id.money_des_tv, "field 'mMoneyDesTv'", TextView.class);
    // The code frame has no field in the activity, so codeView is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.code_fl, "method 'onClick'");
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the last step nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAlipayAccountEt = null;
    target.mRealNameEt = null;
    target.mSubmitTv = null;
    target.mMoneyCodeIv = null;
    target.mMoneyDesTv = null;

    submitView.setOnClickListener(null);
    submitView = null;
    codeView.setOnClickListener(null);
    codeView = null;

    this.target = null;
  }
}
