/*
 * Binds the views of a channel application form, found under a given root view, into eight fields
 * of the target activity. It also wires four clickable views (withdraw way, add, sub, apply) to
 * the activity's one onClick, which must tell them apart by the clicked view. Every lookup is
 * required, so binding fails if the layout lacks any of these ids. unbind clears the fields,
 * detaches each listener and drops the target, after which a second unbind throws.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZApplyCPSActivity_ViewBinding<T extends SZApplyCPSActivity> implements Unbinder {
  protected T target;

  private View withdrawWayView;

  private View addView;

  private View subView;

  private View applyView;

  public SZApplyCPSActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view is both stored in a field and used as a click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.withdraw_way_tv, "field 'mWithdrawWayTv' and method 'onClick'");
    target.mWithdrawWayTv = Utils.castView(view, R.id.withdraw_way_tv, "field 'mWithdrawWayTv'", TextView.class);
    // Kept so unbind can remove its listener.
    withdrawWayView = view;
    // Every listener captures the final target and forwards the clicked view, letting onClick
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mChannelNameEt = Utils.findRequiredViewAsType(source, R.id.channel_name_et, "field 'mChannelNameEt'", EditText.class);
    target.mChannelWebEt = Utils.findRequiredViewAsType(source, R.id.channel_web_et, "field 'mChannelWebEt'", EditText.class);
    target.mActiveNumberEt = Utils.findRequiredViewAsType(source, R.id.active_number_et, "field 'mActiveNumberEt'", EditText.class);
    target.mPercentTv = Utils.findRequiredViewAsType(source, R.id.percent_tv, "field 'mPercentTv'", TextView.class);
    target.mRealNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'mRealNameEt'", EditText.class);
    target.mAccountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'mAccountEt'", EditText.class);
    target.mContactEt = Utils.findRequiredViewAsType(source, R.id.contact_et, "field 'mContactEt'", EditText.class);
    // The add, sub and apply views get only listeners and no activity fields, so the private
    // fields here are their only references.
    view = Utils.findRequiredView(source, R.id.add_tv, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_tv, "method 'onClick'");
    subView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_tv, "method 'onClick'");
    applyView = view;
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
    // target is null only after a previous unbind, so a repeat call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWithdrawWayTv = null;
    target.mChannelNameEt = null;
    target.mChannelWebEt = null;
    target.mActiveNumberEt = null;
    target.mPercentTv = null;
    target.mRealNameEt = null;
    target.mAccountEt = null;
    target.mContactEt = null;

    // Detaching listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes.
    withdrawWayView.setOnClickListener(null);
    withdrawWayView = null;
    addView.setOnClickListener(null);
    addView = null;
    subView.setOnClickListener(null);
    subView = null;
    applyView.setOnClickListener(null);
    applyView = null;

    this.target = null;
  }
}
