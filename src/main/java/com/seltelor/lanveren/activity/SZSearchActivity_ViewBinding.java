/*
 * Binds the search screen's views into a SZSearchActivity and sends clicks on the search text and
 * the back area to its onClick. The constructor looks up each view by id and fails if one is
 * missing. It keeps the two clickable views so unbind can detach their listeners. unbind clears
 * the target's fields and listeners, and a second call throws.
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

public class SZSearchActivity_ViewBinding<T extends SZSearchActivity> implements Unbinder {
    protected T target;

    private View backFlView;
    private View searchTvView;

    public SZSearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
        // This view is both a field and a click source, so it is looked up once and then cast to
        // TextView.
        View searchTvView = Utils.findRequiredView(source, R.id.search_tv, "field 'mSearchTv' and method 'onClick'");
        target.mSearchTv = Utils.castView(searchTvView, R.id.search_tv, "field 'mSearchTv'", TextView.class);
        this.searchTvView = searchTvView;
        // The debouncing listener absorbs rapid repeat taps before it hands the tapped view to
        // onClick.
        searchTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTip'", TextView.class);

        // back_fl is only a click source, so no target field holds it.
        View backFlView = Utils.findRequiredView(source, R.id.back_fl, "method 'onClick'");
        this.backFlView = backFlView;
        backFlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentRv = null;
        target.mRefreshLayout = null;
        target.mSearchEt = null;
        target.mSearchTv = null;
        target.mTip = null;

        searchTvView.setOnClickListener(null);
        searchTvView = null;

        backFlView.setOnClickListener(null);
        backFlView = null;

        // Clearing target last is what makes any later unbind call throw.
        this.target = null;
    }
}
