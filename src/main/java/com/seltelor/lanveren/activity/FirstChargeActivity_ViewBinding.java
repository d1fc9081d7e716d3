/*
 * Binds FirstChargeActivity's five view fields by id from the inflated layout and sets them back
 * to null on unbind. findRequiredViewAsType fails when a view is missing or has the wrong type,
 * and the failure names the field.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class FirstChargeActivity_ViewBinding<T extends FirstChargeActivity> implements Unbinder {
    protected T target;

    /**
     * source must be the root of the activity's layout so that all five ids resolve.
     */
    public FirstChargeActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.moneyRv = Utils.findRequiredViewAsType(source, R.id.money_rv, "field 'moneyRv'", RecyclerView.class);
        target.giveRv = Utils.findRequiredViewAsType(source, R.id.give_rv, "field 'giveRv'", RecyclerView.class);
        target.mPayOptionRv = Utils.findRequiredViewAsType(source, R.id.pay_option_rv, "field 'mPayOptionRv'", RecyclerView.class);
        target.mFirstTv = Utils.findRequiredViewAsType(source, R.id.tv_first_charge, "field 'mFirstTv'", TextView.class);
        target.iv_black = Utils.findRequiredViewAsType(source, R.id.iv_black, "field 'iv_black'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Clearing target below makes any second unbind call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.moneyRv = null;
        target.giveRv = null;
        target.mPayOptionRv = null;
        target.mFirstTv = null;
        target.iv_black = null;

        this.target = null;
    }
}
