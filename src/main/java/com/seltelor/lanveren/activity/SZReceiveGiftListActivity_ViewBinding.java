/*
 * Looks up the content_rv RecyclerView and the refreshLayout SmartRefreshLayout in the source view
 * and stores them in the gift list activity's fields; unbind sets those fields back to null.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZReceiveGiftListActivity_ViewBinding<T extends SZReceiveGiftListActivity> implements Unbinder {
    protected T target;

    public SZReceiveGiftListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because unbind sets target to null at its end, any repeated unbind fails here instead of
        // passing without notice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentRv = null;
        target.mRefreshLayout = null;

        this.target = null;
    }
}
