/*
 * Binds a comment screen's list, refresh layout, counter and input field to an activity by id,
 * following the Butter Knife pattern. Two clickable views, the top view and the send icon, both
 * route to the same target onClick through debouncing listeners. unbind clears the fields,
 * detaches both listeners and clears the target.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZActiveCommentActivity_ViewBinding<T extends SZActiveCommentActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable views so unbind can remove their listeners later.
   */
  private View topView;

  private View sendView;

  public SZActiveCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'mNumberTv'", TextView.class);
    target.mCommentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'mCommentEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_v, "method 'onClick'");
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both bound views call this same method, so onClick must tell them apart by the clicked
        // view.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_iv, "method 'onClick'");
    sendView = view;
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
    // Rejects a repeated unbind, since the target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentRv = null;
    target.mRefreshLayout = null;
    target.mNumberTv = null;
    target.mCommentEt = null;

    // Detaching each listener releases the activity it captured.
    topView.setOnClickListener(null);
    topView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
