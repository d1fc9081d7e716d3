/*
 * Binds and clears the three view fields of SZBasePageActivity: the constructor looks up each
 * required id in source and casts it to the field's type, and unbind sets every field back to
 * null.
 */
package com.seltelor.lanveren.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZBasePageActivity_ViewBinding<T extends SZBasePageActivity> implements Unbinder {
    protected T target;

    public SZBasePageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentRv = null;
        target.mRefreshLayout = null;
        target.emptyTv = null;

        this.target = null;
    }
}
