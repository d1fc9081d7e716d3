/*
 * Binds an activity to its layout. The constructor assigns two text views, a view pager and a tab
 * layout to the activity's fields, then hooks three more views to the activity's onClick through
 * debounced listeners. unbind nulls those fields, removes the listeners and clears target, so
 * calling it again throws.
 */
package com.seltelor.lanveren.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZInviteEarnActivity_ViewBinding<T extends SZInviteEarnActivity> implements Unbinder {
    protected T target;

    private View viewRuleTv;
    private View viewEarnTv;
    private View viewBackBlackIv;

    public SZInviteEarnActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mEarnGoldTv = Utils.findRequiredViewAsType(source, R.id.earn_gold_tv, "field 'mEarnGoldTv'", TextView.class);
        target.mInviteManTv = Utils.findRequiredViewAsType(source, R.id.invite_man_tv, "field 'mInviteManTv'", TextView.class);
        target.mContentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mContentVp'", ViewPager.class);
        // The lookup uses the id tabs, not a name that matches the field, so the layout must keep
        // that id for binding to succeed.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.rule_tv, "method 'onClick'");
        viewRuleTv = view;
        // Each anonymous listener captures target, which is why the constructor parameter is
        // final. Repeat clicks inside the debounce window never reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.earn_tv, "method 'onClick'");
        viewEarnTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_black_iv, "method 'onClick'");
        viewBackBlackIv = view;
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
        // target is null only after an earlier unbind, so a double unbind fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mEarnGoldTv = null;
        target.mInviteManTv = null;
        target.mContentVp = null;
        target.mTabLayout = null;

        // The listeners are removed before the references are dropped, because each one still
        // holds the activity through its captured target.
        viewRuleTv.setOnClickListener(null);
        viewRuleTv = null;
        viewEarnTv.setOnClickListener(null);
        viewEarnTv = null;
        viewBackBlackIv.setOnClickListener(null);
        viewBackBlackIv = null;

        this.target = null;
    }
}
