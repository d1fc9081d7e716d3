/*
 * Sets the comment-message activity's RecyclerView and SmartRefreshLayout fields from the
 * content_rv and refreshLayout views of the given root. Construction fails if either view is
 * missing or of the wrong type. No listeners are attached, so unbind only nulls both fields and
 * the target, and a repeated call throws.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZCommentMessageActivity_ViewBinding<T extends SZCommentMessageActivity> implements Unbinder {
  protected T target;

  public SZCommentMessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mContentRv = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
