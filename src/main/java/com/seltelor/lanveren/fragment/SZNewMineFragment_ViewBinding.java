/*
 * Binds the view fields of an SZNewMineFragment to the views of its layout and later clears them.
 * The constructor resolves 42 resource ids against one root view. Each view is stored in a field
 * after being checked against the class that field expects. unbind() sets those 42 fields and the
 * stored target to null, in the same order as the constructor. Code using the fields must run
 * between construction and unbind(). Each binding instance can be unbound only once.
 */
package com.seltelor.lanveren.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

/**
 * Bound to SZNewMineFragment or a subclass, so subclasses that keep these fields reuse this binder
 * unchanged.
 */
public class SZNewMineFragment_ViewBinding<T extends SZNewMineFragment> implements Unbinder {
    /**
     * Records which fragment was filled; unbind() reads it to clear the fields, and its null value
     * afterwards marks the binding as spent.
     */
    protected T target;

    /**
     * ButterKnife's findRequiredViewAsType fails on the first id that is missing or holds a view
     * of the wrong class, naming the field in its message. The layout behind view must therefore
     * contain all 42 ids with compatible view types, or construction stops partway. In that case
     * the fields assigned so far are left set.
     */
    public SZNewMineFragment_ViewBinding(T t, View view) {
        this.target = t;
        t.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        t.isVip = Utils.findRequiredViewAsType(view, R.id.iv_is_vip, "field 'isVip'", ImageView.class);
        t.userName = Utils.findRequiredViewAsType(view, R.id.tv_user_name, "field 'userName'", TextView.class);
        // switchVideo is read from id iv_switch_voice, while the field iv_switch_video below reads
        // id iv_switch_video. These are two separate views, so changes to one id do not affect the
        // other field.
        t.switchVideo = Utils.findRequiredViewAsType(view, R.id.iv_switch_voice, "field 'switchVideo'", ImageView.class);
        t.balance = Utils.findRequiredViewAsType(view, R.id.tv_balance, "field 'balance'", TextView.class);
        t.recharge = Utils.findRequiredViewAsType(view, R.id.tv_recharge, "field 'recharge'", TextView.class);
        t.anchor = Utils.findRequiredViewAsType(view, R.id.tv_anchor, "field 'anchor'", TextView.class);
        t.rltRed = Utils.findRequiredViewAsType(view, R.id.rlt_red, "field 'rltRed'", RelativeLayout.class);
        t.rltSetting = Utils.findRequiredViewAsType(view, R.id.rlt_setting, "field 'rltSetting'", RelativeLayout.class);
        t.clMoneyBar = Utils.findRequiredViewAsType(view, R.id.cl_money_bar, "field 'clMoneyBar'", RelativeLayout.class);
        t.rlt_focus = Utils.findRequiredViewAsType(view, R.id.rlt_focus, "field 'rlt_focus'", RelativeLayout.class);
        // fl_head must be a FrameLayout, and the ids bound further down to mPurse through fans_ll
        // must be LinearLayouts. Changing those view types in the layout without changing the
        // classes here makes construction throw.
        t.fl_head = Utils.findRequiredViewAsType(view, R.id.fl_head, "field 'fl_head'", FrameLayout.class);
        t.mRedNumberTv = Utils.findRequiredViewAsType(view, R.id.red_number_tv, "field 'mRedNumberTv'", TextView.class);
        t.card_number_tv = Utils.findRequiredViewAsType(view, R.id.card_number_tv, "field 'card_number_tv'", TextView.class);
        t.tv_sh = Utils.findRequiredViewAsType(view, R.id.tv_sh, "field 'tv_sh'", TextView.class);
        t.tv_friend = Utils.findRequiredViewAsType(view, R.id.tv_friend, "field 'tv_friend'", TextView.class);
        t.tv_fans = Utils.findRequiredViewAsType(view, R.id.tv_fans, "field 'tv_fans'", TextView.class);
        t.tv_follow = Utils.findRequiredViewAsType(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
        t.tv_gold = Utils.findRequiredViewAsType(view, R.id.tv_gold, "field 'tv_gold'", TextView.class);
        t.tv_level = Utils.findRequiredViewAsType(view, R.id.tv_level, "field 'tv_level'", TextView.class);
        t.iv_gai = Utils.findRequiredViewAsType(view, R.id.iv_gai, "field 'iv_gai'", ImageView.class);
        t.iv_switch_video = Utils.findRequiredViewAsType(view, R.id.iv_switch_video, "field 'iv_switch_video'", ImageView.class);
        t.rltHeadView = Utils.findRequiredViewAsType(view, R.id.rlt_head_view, "field 'rltHeadView'", RelativeLayout.class);
        t.iv_head_logo = Utils.findRequiredViewAsType(view, R.id.iv_head_logo, "field 'iv_head_logo'", ImageView.class);
        t.rlRank = Utils.findRequiredViewAsType(view, R.id.rlt_rank, "field 'rlRank'", RelativeLayout.class);
        t.rlHead = Utils.findRequiredViewAsType(view, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
        t.mSecurity = Utils.findRequiredViewAsType(view, R.id.rlt_security, "field 'mSecurity'", RelativeLayout.class);
        t.rlt_kf = Utils.findRequiredViewAsType(view, R.id.rlt_kf, "field 'rlt_kf'", RelativeLayout.class);
        t.rlt_card = Utils.findRequiredViewAsType(view, R.id.rlt_card, "field 'rlt_card'", RelativeLayout.class);
        t.rlt_help = Utils.findRequiredViewAsType(view, R.id.rlt_help, "field 'rlt_help'", RelativeLayout.class);
        // The refreshLayout view must be the SmartRefreshLayout class from the
        // com.scwang.smartrefresh library, or a subclass, for this cast check to pass.
        t.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        t.mPurse = Utils.findRequiredViewAsType(view, R.id.ll_purse, "field 'mPurse'", LinearLayout.class);
        t.mVip = Utils.findRequiredViewAsType(view, R.id.ll_vip, "field 'mVip'", LinearLayout.class);
        t.mTask = Utils.findRequiredViewAsType(view, R.id.ll_task, "field 'mTask'", LinearLayout.class);
        t.ll_about = Utils.findRequiredViewAsType(view, R.id.ll_about, "field 'll_about'", LinearLayout.class);
        t.ll_friend = Utils.findRequiredViewAsType(view, R.id.ll_friend, "field 'll_friend'", LinearLayout.class);
        t.follow_ll = Utils.findRequiredViewAsType(view, R.id.follow_ll, "field 'follow_ll'", LinearLayout.class);
        t.fans_ll = Utils.findRequiredViewAsType(view, R.id.fans_ll, "field 'fans_ll'", LinearLayout.class);
        t.iv_level = Utils.findRequiredViewAsType(view, R.id.iv_level, "field 'iv_level'", ImageView.class);
        t.rl_level = Utils.findRequiredViewAsType(view, R.id.rl_level, "field 'rl_level'", RelativeLayout.class);
        t.rlt_share = Utils.findRequiredViewAsType(view, R.id.rlt_share, "field 'rlt_share'", RelativeLayout.class);
        t.tv_idcard = Utils.findRequiredViewAsType(view, R.id.tv_idcard, "field 'tv_idcard'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // After a first unbind() the target is null, so calling it again throws
        // IllegalStateException rather than doing nothing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Releases each bound field so the fragment holds no views from a destroyed layout; the
        // list matches the constructor one for one.
        t.ivHead = null;
        t.isVip = null;
        t.userName = null;
        t.switchVideo = null;
        t.balance = null;
        t.recharge = null;
        t.anchor = null;
        t.rltRed = null;
        t.rltSetting = null;
        t.clMoneyBar = null;
        t.rlt_focus = null;
        t.fl_head = null;
        t.mRedNumberTv = null;
        t.card_number_tv = null;
        t.tv_sh = null;
        t.tv_friend = null;
        t.tv_fans = null;
        t.tv_follow = null;
        t.tv_gold = null;
        t.tv_level = null;
        t.iv_gai = null;
        t.iv_switch_video = null;
        t.rltHeadView = null;
        t.iv_head_logo = null;
        t.rlRank = null;
        t.rlHead = null;
        t.mSecurity = null;
        t.rlt_kf = null;
        t.rlt_card = null;
        t.rlt_help = null;
        t.mRefreshLayout = null;
        t.mPurse = null;
        t.mVip = null;
        t.mTask = null;
        t.ll_about = null;
        t.ll_friend = null;
        t.follow_ll = null;
        t.fans_ll = null;
        t.iv_level = null;
        t.rl_level = null;
        t.rlt_share = null;
        t.tv_idcard = null;
        // Nulling the target only after all fields are cleared leaves the double-unbind check
        // above as the single guard for a repeated call.
        this.target = null;
    }
}
