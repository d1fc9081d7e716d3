/*
 * Fills the rank list activity's mContentRv and mRefreshLayout from the given root view, matching
 * each by id and expected type, and clears them again on unbind. A second unbind throws, because
 * target is set to null at the end of the first.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZRankListActivity_ViewBinding<T extends SZRankListActivity> implements Unbinder {
    protected T target;

    public SZRankListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing view or a view of the wrong type makes this lookup throw, so the layout must
        // contain both ids.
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
