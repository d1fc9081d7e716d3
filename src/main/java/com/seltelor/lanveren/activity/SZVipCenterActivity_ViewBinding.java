/*
 * Binds SZVipCenterActivity's two RecyclerViews and three ImageViews into its fields and sends
 * taps on the pay button to its onClick, and unbind undoes both. goPayView is kept only so that
 * unbind can remove its listener. A second unbind call throws instead of clearing again.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZVipCenterActivity_ViewBinding<T extends SZVipCenterActivity> implements Unbinder {
    protected T target;

    private View goPayView;

    public SZVipCenterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mMoneyRv = Utils.findRequiredViewAsType(source, R.id.money_rv, "field 'mMoneyRv'", RecyclerView.class);
        target.mPayOptionRv = Utils.findRequiredViewAsType(source, R.id.pay_option_rv, "field 'mPayOptionRv'", RecyclerView.class);
        target.iv_vip_chat = Utils.findRequiredViewAsType(source, R.id.iv_vip_chat, "field 'iv_vip_chat'", ImageView.class);
        target.iv_vip_picture = Utils.findRequiredViewAsType(source, R.id.iv_vip_picture, "field 'iv_vip_picture'", ImageView.class);
        target.iv_vip_video = Utils.findRequiredViewAsType(source, R.id.iv_vip_video, "field 'iv_vip_video'", ImageView.class);
        View view;
        // findRequiredView throws if go_pay_tv is absent. The debouncing listener ignores taps
        // that arrive before the main thread re-enables it, so those never reach onClick.
        view = Utils.findRequiredView(source, R.id.go_pay_tv, "method 'onClick'");
        goPayView = view;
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

        target.mMoneyRv = null;
        target.mPayOptionRv = null;
        target.iv_vip_chat = null;
        target.iv_vip_picture = null;
        target.iv_vip_video = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        goPayView.setOnClickListener(null);
        goPayView = null;

        this.target = null;
    }
}
