/*
 * Sets the close-rank activity's RecyclerView field from content_rv in the given root, failing if
 * that view is missing or of another type. unbind clears the field and throws on a second call.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZCloseRankActivity_ViewBinding<T extends SZCloseRankActivity> implements Unbinder {
  protected T target;

  public SZCloseRankActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mContentRv = null;

    this.target = null;
  }
}
