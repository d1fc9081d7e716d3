/*
 * Connects the activity to its layout: the constructor looks up each view by id in the source
 * hierarchy and stores it in the matching target field. Four of those views also get click
 * listeners that all forward to the target's onClick. unbind reverses both steps: it nulls the
 * fields and detaches the listeners. It is meant to follow the constructor exactly once.
 */
package com.seltelor.lanveren.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

/**
 * T is bounded to the activity type, so the field writes and onClick calls below resolve on that
 * class or its subclasses.
 */
public class SZUserViewQuickActivity_ViewBinding<T extends SZUserViewQuickActivity> implements Unbinder {
    protected T target;
    /**
     * These hold the clickable views only so unbind can detach their listeners later. closeView
     * has no counterpart field on the target.
     */
    private View focusView, switchView, chatView, closeView;

    public SZUserViewQuickActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has the wrong type. The
        // quoted string names the field in that error.
        target.mVideoSv = Utils.findRequiredViewAsType(source, R.id.video_sv, "field 'mVideoSv'", SurfaceView.class);
        target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
        target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'mNickTv'", TextView.class);
        target.mIdTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'mIdTv'", TextView.class);
        // The view is fetched once as a plain View so the same instance can be cast into the field
        // and also be given a listener.
        View view = Utils.findRequiredView(source, R.id.focus_tv, "field 'mFocusTv' and method 'onClick'");
        target.mFocusTv = Utils.castView(view, R.id.focus_tv, "field 'mFocusTv'", TextView.class);
        focusView = view;
        // The debouncing base class ignores a click that arrives while an earlier click from these
        // listeners is still pending, so rapid double taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four listeners call the same onClick, so the target must tell the views
                // apart itself, for example by id.
                target.onClick(p0);
            }
        });
        target.mCityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'mCityTv'", TextView.class);
        target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
        target.mSignTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'mSignTv'", TextView.class);
        target.mAnimFl = Utils.findRequiredViewAsType(source, R.id.anim_fl, "field 'mAnimFl'", FrameLayout.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);

        View view2 = Utils.findRequiredView(source, R.id.switch_iv, "field 'mSwitchIv' and method 'onClick'");
        target.mSwitchIv = Utils.castView(view2, R.id.switch_iv, "field 'mSwitchIv'", ImageView.class);
        switchView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'mCoverIv'", ImageView.class);
        View view3 = Utils.findRequiredView(source, R.id.chat_iv, "field 'mChatIv' and method 'onClick'");
        target.mChatIv = Utils.castView(view3, R.id.chat_iv, "field 'mChatIv'", ImageView.class);
        chatView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mNoticeTv = Utils.findRequiredViewAsType(source, R.id.notice_tv, "field 'mNoticeTv'", TextView.class);
        target.mInfoRl = Utils.findRequiredViewAsType(source, R.id.info_rl, "field 'mInfoRl'", RelativeLayout.class);
        target.mNoAnchorTv = Utils.findRequiredViewAsType(source, R.id.no_anchor_tv, "field 'mNoAnchorTv'", TextView.class);
        // No type is requested here, so mLineV receives the view uncast.
        target.mLineV = Utils.findRequiredView(source, R.id.line_v, "field 'mLineV'");
        target.mDownInfoLl = Utils.findRequiredViewAsType(source, R.id.down_info_ll, "field 'mDownInfoLl'", LinearLayout.class);

        // close_iv is bound only for its click handler. The description names just the method
        // because no target field receives it.
        View view4 = Utils.findRequiredView(source, R.id.close_iv, "method 'onClick'");
        closeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        // Once this.target is cleared, a second unbind stops here with a clear message instead of
        // failing partway through the nulling.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVideoSv = null;
        target.mHeadIv = null;
        target.mNickTv = null;
        target.mIdTv = null;
        target.mFocusTv = null;
        target.mCityTv = null;
        target.mAgeTv = null;
        target.mSignTv = null;
        target.mAnimFl = null;
        target.mTimeTv = null;
        target.mSwitchIv = null;
        target.mCoverIv = null;
        target.mChatIv = null;
        target.mNoticeTv = null;
        target.mInfoRl = null;
        target.mNoAnchorTv = null;
        target.mLineV = null;
        target.mDownInfoLl = null;
        // Each listener captures target, so removing it keeps the views from holding the activity
        // reachable after unbinding.
        focusView.setOnClickListener(null);
        focusView = null;
        switchView.setOnClickListener(null);
        switchView = null;
        chatView.setOnClickListener(null);
        chatView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        // Clearing target last marks the binding as spent for the guard above.
        this.target = null;
    }
}
