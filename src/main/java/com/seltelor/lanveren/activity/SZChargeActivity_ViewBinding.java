/*
 * Wires SZChargeActivity to its inflated layout. The constructor fills the view fields and
 * installs the click listeners, and unbind reverses each step, after which the binding cannot be
 * used again.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

/**
 * Binds the four views and routes clicks on tv_vip, right_text and go_pay_tv to target.onClick,
 * each through a DebouncingOnClickListener.
 */
public class SZChargeActivity_ViewBinding<T extends SZChargeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  protected T target;

  /**
   * The three click views are kept so unbind can detach their listeners.
   */
  private View viewRightText;

  private View viewGoPayTv;

  private View viewTvVip;

  public SZChargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source lacks the id or the view has the wrong type, and names
    // the field in the message.
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    target.mGoldNumberTv = Utils.findRequiredViewAsType(source, R.id.gold_number_tv, "field 'mGoldNumberTv'", TextView.class);
    target.mPayOptionRv = Utils.findRequiredViewAsType(source, R.id.pay_option_rv, "field 'mPayOptionRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // tv_vip is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tv_vip' and method 'onClick'");
    target.tv_vip = Utils.castView(view, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    viewTvVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_text, "method 'onClick'");
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_pay_tv, "method 'onClick'");
    viewGoPayTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentRv = null;
    target.mGoldNumberTv = null;
    target.mPayOptionRv = null;
    target.mRefreshLayout = null;
    target.tv_vip = null;

    viewTvVip.setOnClickListener(null);
    viewTvVip = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewGoPayTv.setOnClickListener(null);
    viewGoPayTv = null;

    this.target = null;
  }
}
