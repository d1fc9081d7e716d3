/*
 * Looks up six views by ID in the given root view and writes them into the target's fields when
 * the binding is built. unbind then nulls those fields and drops the target reference, and it may
 * run only once per binding.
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

public class SZActorEarnDetailActivity_ViewBinding<T extends SZActorEarnDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws IllegalStateException, naming the quoted field, if source has no view with
   * that ID or the view has another type, so the layout must contain all six. Storing target first
   * lets unbind reach it later.
   */
  public SZActorEarnDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source,R.id.content_rv,"field 'mContentRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source,R.id.refreshLayout,"field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source,R.id.head_iv,"field 'mHeadIv'", ImageView.class);
    target.mNickTv = Utils.findRequiredViewAsType(source,R.id.nick_tv,"field 'mNickTv'", TextView.class);
    target.mTotalTv = Utils.findRequiredViewAsType(source,R.id.total_tv,"field 'mTotalTv'", TextView.class);
    target.mTodayTv = Utils.findRequiredViewAsType(source, R.id.today_tv, "field 'mTodayTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentRv = null;
    target.mRefreshLayout = null;
    target.mHeadIv = null;
    target.mNickTv = null;
    target.mTotalTv = null;
    target.mTodayTv = null;

    // Clearing the reference last releases the activity and arms the null check above against a
    // repeated call.
    this.target = null;
  }
}
