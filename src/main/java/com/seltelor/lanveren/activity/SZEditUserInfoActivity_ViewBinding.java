/*
 * Connects the views in SZEditUserInfoActivity's layout to the activity's fields and click
 * handler. The constructor looks up each view by id and stores it in the target's fields. It gives
 * six rows and the submit button a listener that forwards to target.onClick, which tells them
 * apart by view id. Those clickable views are kept in this object so unbind can detach their
 * listeners. unbind may run only once; afterwards the target's fields are null.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZEditUserInfoActivity_ViewBinding<T extends SZEditUserInfoActivity> implements Unbinder {
    /**
     * The activity being bound. It becomes null after unbind, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * Held only so unbind can remove the click listener later; the same holds for the other view
     * fields below.
     */
    private View viewHeadLl;

    private View viewNickRl;

    private View viewAgeRl;

    private View viewStarRl;

    private View viewCityRl;

    private View viewSignRl;

    private View viewSubmitTv;

    public SZEditUserInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has the wrong type. The
        // quoted field name is used in that error message.
        target.mHeadImgIv = Utils.findRequiredViewAsType(source, R.id.head_img_iv, "field 'mHeadImgIv'", ImageView.class);
        target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'mNickTv'", TextView.class);
        target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
        target.mStarTv = Utils.findRequiredViewAsType(source, R.id.star_tv, "field 'mStarTv'", TextView.class);
        target.mCityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'mCityTv'", TextView.class);
        target.mSignTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'mSignTv'", TextView.class);
        // The scroll_view id is bound as a LinearLayout, so the layout must use that type for that
        // id.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.head_ll, "method 'onClick'");
        viewHeadLl = view;
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so one tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nick_rl, "method 'onClick'");
        viewNickRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.age_rl, "method 'onClick'");
        viewAgeRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.star_rl, "method 'onClick'");
        viewStarRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.city_rl, "method 'onClick'");
        viewCityRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_rl, "method 'onClick'");
        viewSignRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // submit_tv is both a field and a click target, so it is found once, cast for the field,
        // and then wired like the rows.
        view = Utils.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'onClick'");
        target.mSubmitTv = Utils.castView(view, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
        viewSubmitTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeadImgIv = null;
        target.mNickTv = null;
        target.mAgeTv = null;
        target.mStarTv = null;
        target.mCityTv = null;
        target.mSignTv = null;
        target.mSubmitTv = null;
        target.mScrollView = null;

        // Removing the listeners stops these views from delivering clicks to an activity that has
        // been torn down.
        viewHeadLl.setOnClickListener(null);
        viewHeadLl = null;
        viewNickRl.setOnClickListener(null);
        viewNickRl = null;
        viewAgeRl.setOnClickListener(null);
        viewAgeRl = null;
        viewStarRl.setOnClickListener(null);
        viewStarRl = null;
        viewCityRl.setOnClickListener(null);
        viewCityRl = null;
        viewSignRl.setOnClickListener(null);
        viewSignRl = null;
        viewSubmitTv.setOnClickListener(null);
        viewSubmitTv = null;

        this.target = null;
    }
}
