/*
 * Binds the visitor screen's refresh layout into the activity and routes taps on the vip_tv view
 * to the activity's onClick. unbind clears the field and removes the listener.
 */
package com.seltelor.lanveren.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZMyVisitorActivity_ViewBinding<T extends SZMyVisitorActivity> implements Unbinder {
  protected T target;

  /**
   * Kept here because the activity has no field for this view, yet unbind must reach it to remove
   * the click listener.
   */
  private View vipTv;

  public SZMyVisitorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vip_tv, "method 'onClick'");
    vipTv = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;

    vipTv.setOnClickListener(null);
    vipTv = null;

    this.target = null;
  }
}
