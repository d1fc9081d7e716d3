/*
 * Wires the gold recharge screen's views to the activity's fields and routes clicks on four views
 * to its single onClick method; unbind undoes both.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZGoldNotEnoughActivity_ViewBinding<T extends SZGoldNotEnoughActivity> implements Unbinder {
    protected T target;
    /**
     * The click target views are kept so that unbind can detach their listeners after clearing the
     * activity's fields.
     */
    private View firstView;
    private View chargeView;
    private View topView;
    private View upgradeView;

    public SZGoldNotEnoughActivity_ViewBinding(final T t, View view) {
        this.target = t;
        t.mPayOptionRv = Utils.findRequiredViewAsType(view, R.id.content_pay_way, "field 'mPayOptionRv'", RecyclerView.class);
        // This view is both a bound field and a click target, so it is looked up once, cast for
        // the field and kept for the listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_is_first, "field 'mFirstIv' and method 'onClick'");
        t.mFirstIv = Utils.castView(findRequiredView, R.id.iv_is_first, "field 'mFirstIv'", ImageView.class);
        this.firstView = findRequiredView;
        // Each click view uses a debouncing listener that ignores rapid repeat taps, which cuts
        // down duplicate onClick calls from a double tap.
        firstView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClick(view);
            }
        });
        t.mGoldTv = Utils.findRequiredViewAsType(view, R.id.tv_gold, "field 'mGoldTv'", TextView.class);
        t.rl_is_first = Utils.findRequiredViewAsType(view, R.id.rl_is_first, "field 'rl_is_first'", RelativeLayout.class);
        chargeView = Utils.findRequiredView(view, R.id.charge_tv, "method 'onClick'");
        chargeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClick(view);
            }
        });
        topView = Utils.findRequiredView(view, R.id.top_v, "method 'onClick'");
        topView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClick(view);
            }
        });
        upgradeView = Utils.findRequiredView(view, R.id.upgrade_tv, "method 'onClick'");
        upgradeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        // Unbinding twice throws, because target is set to null at the end of the first call.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mPayOptionRv = null;
        t.mFirstIv = null;
        t.mGoldTv = null;
        t.rl_is_first = null;
        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        firstView.setOnClickListener(null);
        firstView = null;
        chargeView.setOnClickListener(null);
        chargeView = null;
        topView.setOnClickListener(null);
        topView = null;
        upgradeView.setOnClickListener(null);
        upgradeView = null;
        this.target = null;
    }
}
