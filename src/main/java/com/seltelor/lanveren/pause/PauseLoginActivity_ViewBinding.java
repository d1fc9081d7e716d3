/*
 * Binds the views of PauseLoginActivity to its fields and click handler, in the Butter Knife
 * style. The constructor finds each view in the source hierarchy by resource id and assigns typed
 * views to the target's fields. For nine clickable views it attaches a debounced listener that
 * forwards every click to the same target.onClick(View), so that method tells them apart by id.
 * The clickable views are also kept in private fields, because unbind() needs them to detach their
 * listeners. It expects one constructor call followed by at most one unbind(); the binding cannot
 * be reused after that.
 */
package com.seltelor.lanveren.pause;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class PauseLoginActivity_ViewBinding<T extends PauseLoginActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind(); a null value marks the bindings as
   * already released.
   */
  protected T target;

  /**
   * These nine fields are the only references this class keeps to the clicked views, including
   * those the target has no field for, so unbind() can reach them.
   */
  private View viewAgree;

  private View viewForget;

  private View viewPrivacy;

  private View viewAccount;

  private View viewRegister;

  private View viewBack;

  private View viewLogin;

  private View viewSendVerify;

  private View viewVerifyCode;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing from the layout, so a
   * layout change that drops any of these ids fails here at binding time. The quoted descriptions
   * appear only in that error message.
   */
  public PauseLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The local view variable is reused for each click-bound view, and castView checks that the
    // found view really is a TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.send_verify_tv, "field 'mSendVerifyTv' and method 'onClick'");
    target.mSendVerifyTv = Utils.castView(view, R.id.send_verify_tv, "field 'mSendVerifyTv'", TextView.class);
    viewSendVerify = view;
    // Every listener forwards to the one target.onClick, and DebouncingOnClickListener discards
    // rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are bound only as fields, with no listener, so unbind() just nulls them.
    target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mMobileEt'", EditText.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'mCodeEt'", EditText.class);
    target.mAccountV = Utils.findRequiredView(source, R.id.account_v, "field 'mAccountV'");
    target.mAccountSmallTv = Utils.findRequiredViewAsType(source, R.id.account_small_tv, "field 'mAccountSmallTv'", TextView.class);
    target.mAccountBigTv = Utils.findRequiredViewAsType(source, R.id.account_big_tv, "field 'mAccountBigTv'", TextView.class);
    target.mVerifySmallTv = Utils.findRequiredViewAsType(source, R.id.verify_small_tvs, "field 'mVerifySmallTv'", TextView.class);
    target.mVerifyBigTv = Utils.findRequiredViewAsType(source, R.id.verify_big_tv, "field 'mVerifyBigTv'", TextView.class);
    target.mVerifyV = Utils.findRequiredView(source, R.id.verify_v, "field 'mVerifyV'");
    target.mDownTextTv = Utils.findRequiredViewAsType(source, R.id.down_text_tv, "field 'mDownTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_tv, "field 'mForgetTv' and method 'onClick'");
    target.mForgetTv = Utils.castView(view, R.id.forget_tv, "field 'mForgetTv'", TextView.class);
    viewForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // login_tv, agree_tv, account_ll, verify_code_ll, register_tv and privacy_tv are bound only
    // for their clicks. The target has no field for them, and the view is kept solely in this
    // class's private field.
    view = Utils.findRequiredView(source, R.id.login_tv, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_tv, "method 'onClick'");
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_ll, "method 'onClick'");
    viewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_code_ll, "method 'onClick'");
    viewVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_tv, "method 'onClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local before the check. A second unbind() call finds it null and
    // throws instead of touching views that were already released.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSendVerifyTv = null;
    target.mMobileEt = null;
    target.mCodeEt = null;
    target.mAccountV = null;
    target.mAccountSmallTv = null;
    target.mAccountBigTv = null;
    target.mVerifySmallTv = null;
    target.mVerifyBigTv = null;
    target.mVerifyV = null;
    target.mDownTextTv = null;
    target.mForgetTv = null;
    target.iv_back = null;

    // Removing each listener drops the view's reference to the anonymous listener that captures
    // target. After that the views no longer keep the activity reachable.
    viewSendVerify.setOnClickListener(null);
    viewSendVerify = null;
    viewForget.setOnClickListener(null);
    viewForget = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
    viewVerifyCode.setOnClickListener(null);
    viewVerifyCode = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;

    this.target = null;
  }
}
