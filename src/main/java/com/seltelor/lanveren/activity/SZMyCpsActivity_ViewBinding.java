/*
 * Binds views to the target activity. The constructor resolves eleven required views from the
 * source hierarchy and assigns them to target fields. It then gives three clickable views a
 * debouncing listener that forwards to the target's single onClick. unbind nulls every field it
 * set, removes each listener and clears target, so any later unbind throws.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZMyCpsActivity_ViewBinding<T extends SZMyCpsActivity> implements Unbinder {
  protected T target;

  /**
   * These three view references exist only so that unbind can detach the listeners later.
   */
  private View urlTvView;

  private View codeTvView;

  private View shareToFriendTvView;

  public SZMyCpsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent from
    // source or the view is not the requested class. A layout mismatch therefore fails here rather
    // than showing up later as a null field.
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'mNickTv'", TextView.class);
    target.mGenderIv = Utils.findRequiredViewAsType(source, R.id.gender_iv, "field 'mGenderIv'", ImageView.class);
    target.mVipIv = Utils.findRequiredViewAsType(source, R.id.vip_iv, "field 'mVipIv'", ImageView.class);
    target.mContactTv = Utils.findRequiredViewAsType(source, R.id.contact_tv, "field 'mContactTv'", TextView.class);
    target.mUserTotalTv = Utils.findRequiredViewAsType(source, R.id.user_total_tv, "field 'mUserTotalTv'", TextView.class);
    target.mEarnTotalTv = Utils.findRequiredViewAsType(source, R.id.earn_total_tv, "field 'mEarnTotalTv'", TextView.class);
    target.mHaveCountTv = Utils.findRequiredViewAsType(source, R.id.have_count_tv, "field 'mHaveCountTv'", TextView.class);
    target.mNotCountTv = Utils.findRequiredViewAsType(source, R.id.not_count_tv, "field 'mNotCountTv'", TextView.class);
    // The same local is reused for each clickable view, and the field assignment on the next line
    // is what keeps each one reachable.
    view = Utils.findRequiredView(source, R.id.url_tv, "method 'onClick'");
    urlTvView = view;
    // All three listeners pass the clicked view to the same onClick, so the target must tell them
    // apart by that view. The debouncing wrapper filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_tv, "method 'onClick'");
    codeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_friend_tv, "method 'onClick'");
    shareToFriendTvView = view;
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
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.mContentRv = null;
    target.mRefreshLayout = null;
    target.mHeadIv = null;
    target.mNickTv = null;
    target.mGenderIv = null;
    target.mVipIv = null;
    target.mContactTv = null;
    target.mUserTotalTv = null;
    target.mEarnTotalTv = null;
    target.mHaveCountTv = null;
    target.mNotCountTv = null;

    // Each listener is detached through its saved reference before that reference is nulled, since
    // reversing the order would lose access to the view.
    urlTvView.setOnClickListener(null);
    urlTvView = null;
    codeTvView.setOnClickListener(null);
    codeTvView = null;
    shareToFriendTvView.setOnClickListener(null);
    shareToFriendTvView = null;

    this.target = null;
  }
}
