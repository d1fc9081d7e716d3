/*
 * Connects SZVipNotEnoughActivity to its views. The constructor looks up required views by id,
 * fills the two bound fields, and attaches debouncing click listeners to three views, each
 * forwarding to target.onClick. unbind clears the fields and listeners.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZVipNotEnoughActivity_ViewBinding<T extends SZVipNotEnoughActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewChargeTv;

  private View viewIvGb;

  private View viewTopV;

  public SZVipNotEnoughActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field if the view is absent or of
    // another type.
    target.mPayOptionRv = Utils.findRequiredViewAsType(source, R.id.content_pay_way, "field 'mPayOptionRv'", RecyclerView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charge_tv, "method 'onClick'");
    viewChargeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_v, "method 'onClick'");
    viewTopV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gb, "method 'onClick'");
    viewIvGb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPayOptionRv = null;
    target.tvMore = null;

    viewChargeTv.setOnClickListener(null);
    viewChargeTv = null;
    viewTopV.setOnClickListener(null);
    viewTopV = null;
    viewIvGb.setOnClickListener(null);
    viewIvGb = null;

    this.target = null;
  }
}
