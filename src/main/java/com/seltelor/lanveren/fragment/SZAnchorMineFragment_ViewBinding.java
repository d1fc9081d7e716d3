/*
 * Binds views from an inflated layout into fields of SZAnchorMineFragment. The constructor looks
 * up fifteen ids in the source view and assigns each to a target field, failing on any missing id
 * or wrong type. unbind nulls the same fields and clears the target, so it may run only once per
 * binding.
 */
package com.seltelor.lanveren.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZAnchorMineFragment_ViewBinding<T extends SZAnchorMineFragment> implements Unbinder {

    /**
     * Holds the fragment until unbind; null marks that the bindings are cleared.
     */
    protected T target;

    /**
     * Each lookup carries a field description used in the error if the id is missing. The declared
     * class must match the layout; for example, cl_money_bar must be a RelativeLayout.
     */
    public SZAnchorMineFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.isVip = Utils.findRequiredViewAsType(source, R.id.iv_is_vip, "field 'isVip'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
        target.ID = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'ID'", TextView.class);
        target.balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'balance'", TextView.class);
        target.recharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'recharge'", TextView.class);
        target.anchor = Utils.findRequiredViewAsType(source, R.id.tv_anchor, "field 'anchor'", TextView.class);
        target.rltRed = Utils.findRequiredViewAsType(source, R.id.rlt_red, "field 'rltRed'", RelativeLayout.class);
        target.rltSetting = Utils.findRequiredViewAsType(source, R.id.rlt_setting, "field 'rltSetting'", RelativeLayout.class);
        target.clMoneyBar = Utils.findRequiredViewAsType(source, R.id.cl_money_bar, "field 'clMoneyBar'", RelativeLayout.class);
        target.rlt_focus = Utils.findRequiredViewAsType(source, R.id.rlt_focus, "field 'rlt_focus'", RelativeLayout.class);
        target.mRedNumberTv = Utils.findRequiredViewAsType(source, R.id.red_number_tv, "field 'mRedNumberTv'", TextView.class);
        target.rltHeadView = Utils.findRequiredViewAsType(source, R.id.rlt_head_view, "field 'rltHeadView'", RelativeLayout.class);
        target.rlVip = Utils.findRequiredViewAsType(source, R.id.rlt_vip, "field 'rlVip'", RelativeLayout.class);
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the null check and the clearing below work on one reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivHead = null;
        target.isVip = null;
        target.userName = null;
        target.ID = null;
        target.balance = null;
        target.recharge = null;
        target.anchor = null;
        target.rltRed = null;
        target.rltSetting = null;
        target.clMoneyBar = null;
        target.rlt_focus = null;
        target.mRedNumberTv = null;
        target.rltHeadView = null;
        target.rlVip = null;
        target.rlHead = null;

        // Clearing the target last makes a second unbind call throw IllegalStateException.
        this.target = null;
    }
}
