/*
 * Butter Knife binder that fills the activity's RecyclerView and SmartRefreshLayout fields from
 * the inflated layout, and sets them to null on unbind.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZSystemMessageActivity_ViewBinding<T extends SZSystemMessageActivity>implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType fails when a view id is missing or has another type, naming the field
     * in its message.
     */
    public SZSystemMessageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentRv = null;
        target.mRefreshLayout = null;
    }
}
