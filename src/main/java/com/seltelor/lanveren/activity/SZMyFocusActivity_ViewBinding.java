/*
 * Binds the focus screen's list, refresh layout and empty-state text into the activity's fields
 * when it is constructed. unbind nulls those fields so the activity no longer holds those views.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZMyFocusActivity_ViewBinding<T extends SZMyFocusActivity> implements Unbinder {
  protected T target;

  public SZMyFocusActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mNoFocusTv = Utils.findRequiredViewAsType(source, R.id.no_focus_tv, "field 'mNoFocusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentRv = null;
    target.mRefreshLayout = null;
    target.mNoFocusTv = null;

    this.target = null;
  }
}
