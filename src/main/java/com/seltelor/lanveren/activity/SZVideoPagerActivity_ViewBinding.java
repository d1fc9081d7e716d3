/*
 * Wires SZVideoPagerActivity's layout into the activity. The constructor copies the list and
 * refresh views into the target's fields and sends taps on the back and complain icons to
 * target.onClick, and unbind undoes both. The two clicked views are kept in private fields only so
 * that unbind can detach their listeners, and unbind works once after construction.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZVideoPagerActivity_ViewBinding<T extends SZVideoPagerActivity> implements Unbinder {
    protected T target;

    private View backView;

    private View complainView;

    public SZVideoPagerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        View view;
        // findRequiredView throws if the id is absent from source, and the debouncing listener
        // drops further taps until the main thread has let the current one through.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.complain_iv, "method 'onClick'");
        complainView = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rv = null;
        target.refreshLayout = null;

        // Clearing the listeners matters because each anonymous listener holds the final target
        // reference.
        backView.setOnClickListener(null);
        backView = null;
        complainView.setOnClickListener(null);
        complainView = null;

        this.target = null;
    }
}
