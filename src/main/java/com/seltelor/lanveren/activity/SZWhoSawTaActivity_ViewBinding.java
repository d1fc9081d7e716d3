/*
 * Puts three views from the layout rooted at source onto the activity's fields: a list, its
 * pull-to-refresh container and an empty-state label. The constructor fails immediately if any id
 * is missing or has the wrong type. unbind clears the fields and the stored target, so it works
 * once and later calls throw.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZWhoSawTaActivity_ViewBinding<T extends SZWhoSawTaActivity> implements Unbinder {
  protected T target;

  public SZWhoSawTaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing exposes a double unbind rather than
    // silently ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentRv = null;
    target.mRefreshLayout = null;
    target.emptyTv = null;
    this.target = null;
  }
}
