/*
 * Connects the fields of an SZMineFragment to views in its inflated layout, then lets the fragment
 * release them. The constructor looks up each view by resource id in the supplied root view and
 * stores it, cast to the field's declared type. unbind() later sets those same fields to null and
 * detaches the binder. The constructor must run before the fields are read, and unbind() may run
 * only once per binding.
 */
package com.seltelor.lanveren.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

/**
 * T may be SZMineFragment or any subclass, so one binder serves subclasses that keep the same view
 * fields.
 */
public class SZMineFragment_ViewBinding<T extends SZMineFragment> implements Unbinder {
    /**
     * Holds the fragment whose fields were filled; unbind() uses it and then sets it to null to
     * mark the binding as cleared.
     */
    protected T target;

    /**
     * Each lookup uses ButterKnife's findRequiredViewAsType, which throws if the id is absent from
     * view or the found view is not the given class. The quoted description names the field in
     * that error, so a layout missing rlt_red fails here rather than leaving rltRed null.
     */
    public SZMineFragment_ViewBinding(T t, View view) {
        this.target = t;
        t.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        t.isVip = Utils.findRequiredViewAsType(view, R.id.iv_is_vip, "field 'isVip'", ImageView.class);
        t.userName = Utils.findRequiredViewAsType(view, R.id.tv_user_name, "field 'userName'", TextView.class);
        t.ID = Utils.findRequiredViewAsType(view, R.id.tv_uid, "field 'ID'", TextView.class);
        t.balance = Utils.findRequiredViewAsType(view, R.id.tv_balance, "field 'balance'", TextView.class);
        t.recharge = Utils.findRequiredViewAsType(view, R.id.tv_recharge, "field 'recharge'", TextView.class);
        t.anchor = Utils.findRequiredViewAsType(view, R.id.tv_anchor, "field 'anchor'", TextView.class);
        t.rltRed = Utils.findRequiredViewAsType(view, R.id.rlt_red, "field 'rltRed'", RelativeLayout.class);
        t.rltSetting = Utils.findRequiredViewAsType(view, R.id.rlt_setting, "field 'rltSetting'", RelativeLayout.class);
        // clMoneyBar is cast to RelativeLayout, so the view with id cl_money_bar must be a
        // RelativeLayout or a subclass of it, whatever its id suggests.
        t.clMoneyBar = Utils.findRequiredViewAsType(view, R.id.cl_money_bar, "field 'clMoneyBar'", RelativeLayout.class);
        t.rlt_focus = Utils.findRequiredViewAsType(view, R.id.rlt_focus, "field 'rlt_focus'", RelativeLayout.class);
        t.mRedNumberTv = Utils.findRequiredViewAsType(view, R.id.red_number_tv, "field 'mRedNumberTv'", TextView.class);
        t.card_number_tv = Utils.findRequiredViewAsType(view, R.id.card_number_tv, "field 'card_number_tv'", TextView.class);
        t.tv_sh = Utils.findRequiredViewAsType(view, R.id.tv_sh, "field 'tv_sh'", TextView.class);
        t.rltHeadView = Utils.findRequiredViewAsType(view, R.id.rlt_head_view, "field 'rltHeadView'", RelativeLayout.class);
        t.rlVip = Utils.findRequiredViewAsType(view, R.id.rlt_vip, "field 'rlVip'", RelativeLayout.class);
        t.rlHead = Utils.findRequiredViewAsType(view, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
        t.rlLf = Utils.findRequiredViewAsType(view, R.id.rlt_laifang, "field 'rlLf'", RelativeLayout.class);
        t.rlFollow = Utils.findRequiredViewAsType(view, R.id.rlt_follow, "field 'rlFollow'", RelativeLayout.class);
        t.rlt_card = Utils.findRequiredViewAsType(view, R.id.rlt_card, "field 'rlt_card'", RelativeLayout.class);
        t.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A null target means unbind() already ran, so a second call throws instead of passing
        // silently.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // These assignments clear every field the constructor set, 21 in all, so the fragment
        // stops holding references into the old view tree.
        t.ivHead = null;
        t.isVip = null;
        t.userName = null;
        t.ID = null;
        t.balance = null;
        t.recharge = null;
        t.anchor = null;
        t.rltRed = null;
        t.rltSetting = null;
        t.clMoneyBar = null;
        t.rlt_focus = null;
        t.mRedNumberTv = null;
        t.card_number_tv = null;
        t.tv_sh = null;
        t.rltHeadView = null;
        t.rlVip = null;
        t.rlHead = null;
        t.rlLf = null;
        t.rlFollow = null;
        t.rlt_card = null;
        t.mRefreshLayout = null;
        // Clearing the target last is what makes any later unbind() call hit the exception above.
        this.target = null;
    }
}
