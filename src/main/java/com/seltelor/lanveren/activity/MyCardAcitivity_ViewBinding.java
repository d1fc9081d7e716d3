/*
 * Binds MyCardAcitivity's list, label, back button and refresh layout fields to views in its
 * layout and clears them on unbind, as a ButterKnife Unbinder. Each lookup is required, so a
 * missing id or a wrong view class fails at bind time. unbind may run only once, because a second
 * call finds target null and throws.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class MyCardAcitivity_ViewBinding<T extends MyCardAcitivity> implements Unbinder {
  protected T target;

  public MyCardAcitivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvCard = Utils.findRequiredViewAsType(source, R.id.rv_card, "field 'rvCard'", RecyclerView.class);
    target.rvOldCard = Utils.findRequiredViewAsType(source, R.id.rv_old_card, "field 'rvOldCard'", RecyclerView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvNow = Utils.findRequiredViewAsType(source, R.id.tv_now, "field 'tvNow'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvCard = null;
    target.rvOldCard = null;
    target.tvAll = null;
    target.tvNow = null;
    target.ivBack = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
