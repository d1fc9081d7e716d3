/*
 * Connects an activity to its layout. The constructor finds six views by id and assigns them to
 * the activity's fields. It then attaches debounced click listeners to three more views, and each
 * listener forwards to the activity's single onClick. unbind undoes both steps and works only once
 * after construction.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZInfoActiveActivity_ViewBinding<T extends SZInfoActiveActivity> implements Unbinder {
    protected T target;

    /**
     * These three views are kept only so unbind can detach their listeners, since none of them is
     * stored in a field on the activity.
     */
    private View viewAllLl;
    private View viewFocusLl;
    private View viewBackFl;

    public SZInfoActiveActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from source, so a layout missing any of
        // these views fails at bind time rather than leaving a null field.
        target.mAllTv = Utils.findRequiredViewAsType(source, R.id.all_tv, "field 'mAllTv'", TextView.class);
        target.mAllV = Utils.findRequiredView(source, R.id.all_v, "field 'mAllV'");
        target.mFocusTv = Utils.findRequiredViewAsType(source, R.id.focus_tv, "field 'mFocusTv'", TextView.class);
        target.mFocusV = Utils.findRequiredView(source, R.id.focus_v, "field 'mFocusV'");
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.all_ll, "method 'onClick'");
        viewAllLl = view;
        // The debouncing listener ignores a click that follows another too closely, so a quick
        // double tap reaches onClick once; all three views share that onClick, told apart only by
        // the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.focus_ll, "method 'onClick'");
        viewFocusLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_fl, "method 'onClick'");
        viewBackFl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mAllTv = null;
        target.mAllV = null;
        target.mFocusTv = null;
        target.mFocusV = null;
        target.mContentRv = null;
        target.mRefreshLayout = null;

        // Setting the listener to null drops its captured reference to target, so a view that
        // outlives this binding does not keep the activity reachable.
        viewAllLl.setOnClickListener(null);
        viewAllLl = null;
        viewFocusLl.setOnClickListener(null);
        viewFocusLl = null;
        viewBackFl.setOnClickListener(null);
        viewBackFl = null;

        this.target = null;
    }
}
