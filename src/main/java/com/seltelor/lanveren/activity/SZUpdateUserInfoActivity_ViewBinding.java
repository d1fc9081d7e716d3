/*
 * Connects an SZUpdateUserInfoActivity to its inflated layout. The constructor looks up each view
 * by id in source and stores the typed ones on the activity's fields. It gives the twelve
 * clickable ones a DebouncingOnClickListener that forwards to the activity's onClick. unbind
 * reverses this: it clears the activity's sixteen view fields, detaches every click listener,
 * drops the stored views, then clears target so a second call throws. Construction must come after
 * the layout exists, since each required lookup fails on a missing id.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZUpdateUserInfoActivity_ViewBinding<T extends SZUpdateUserInfoActivity> implements Unbinder {
    /**
     * Null once unbind has run. unbind checks it to refuse a second call.
     */
    protected T target;

    /**
     * This and the eleven fields below keep the clickable views only so unbind can remove their
     * listeners. The constructor sets each one once.
     */
    private View viewNickRl;

    private View viewPhoneRl;

    private View viewWeChatRl;

    private View viewCardRl;

    private View viewHighRl;

    private View viewSubmitTv;

    private View viewBodyRl;

    private View viewSignRl;

    private View viewAgeRl;

    private View viewUploadIv;

    private View viewVideoRl;

    private View viewAgreeTv;

    public SZUpdateUserInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if source lacks the id or the view has another type. The
        // quoted string names the field in that error.
        target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'mNickTv'", TextView.class);
        target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.mobile_tv, "field 'mMobileTv'", TextView.class);
        target.mWeChatTv = Utils.findRequiredViewAsType(source, R.id.we_chat_tv, "field 'mWeChatTv'", TextView.class);
        target.card_tv = Utils.findRequiredViewAsType(source, R.id.job_tv, "field 'card_tv'", TextView.class);
        target.mHighTv = Utils.findRequiredViewAsType(source, R.id.high_tv, "field 'mHighTv'", TextView.class);
        target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
        target.mBodyTv = Utils.findRequiredViewAsType(source, R.id.body_tv, "field 'mBodyTv'", TextView.class);
        target.mSignTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'mSignTv'", TextView.class);
        // mScrollView is typed as a LinearLayout, so the view with id scroll_view has to be one.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", LinearLayout.class);
        target.mEvidenceRv = Utils.findRequiredViewAsType(source, R.id.evidence_rv, "field 'mEvidenceRv'", RecyclerView.class);
        target.video_tv = Utils.findRequiredViewAsType(source, R.id.video_tv, "field 'video_tv'", TextView.class);
        // Views bound only for clicks are found without a cast and are not stored on the activity.
        view = Utils.findRequiredView(source, R.id.nick_rl, "method 'onClick'");
        viewNickRl = view;
        // The debouncing listener drops a click that arrives while the previous one is still being
        // let through, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All twelve listeners forward to the same onClick, which must tell them apart by
                // the view's id.
                target.onClick(p0);
            }
        });
        // A view that is both a field and a click target is found once, cast to the field's type,
        // and the same View is kept for unbind.
        view = Utils.findRequiredView(source, R.id.phone_rl, "field 'phone_rl' and method 'onClick'");
        target.phone_rl = Utils.castView(view, R.id.phone_rl, "field 'phone_rl'", RelativeLayout.class);
        viewPhoneRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.we_chat_rl, "method 'onClick'");
        viewWeChatRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.card_rl, "field 'card_rl' and method 'onClick'");
        target.card_rl = Utils.castView(view, R.id.card_rl, "field 'card_rl'", RelativeLayout.class);
        viewCardRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.high_rl, "method 'onClick'");
        viewHighRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The submit button is stored both as mSubmitTv on the activity and here for listener
        // removal.
        view = Utils.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'onClick'");
        target.mSubmitTv = Utils.castView(view, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
        viewSubmitTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.body_rl, "method 'onClick'");
        viewBodyRl = view;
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
        view = Utils.findRequiredView(source, R.id.age_rl, "method 'onClick'");
        viewAgeRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_iv, "field 'mUploadIv' and method 'onClick'");
        // mUploadIv must be an ImageView, or the cast fails.
        target.mUploadIv = Utils.castView(view, R.id.upload_iv, "field 'mUploadIv'", ImageView.class);
        viewUploadIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_rl, "method 'onClick'");
        viewVideoRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.agree_tv, "field 'agree_tv' and method 'onClick'");
        target.agree_tv = Utils.castView(view, R.id.agree_tv, "field 'agree_tv'", TextView.class);
        viewAgreeTv = view;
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
        // A second call to unbind throws, because target is nulled at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Drops the activity's references to all sixteen bound views.
        target.agree_tv = null;
        target.phone_rl = null;
        target.card_rl = null;
        target.mNickTv = null;
        target.mMobileTv = null;
        target.mWeChatTv = null;
        target.card_tv = null;
        target.mHighTv = null;
        target.mAgeTv = null;
        target.mBodyTv = null;
        target.mSignTv = null;
        target.mSubmitTv = null;
        target.mScrollView = null;
        target.mEvidenceRv = null;
        target.mUploadIv = null;
        target.video_tv = null;

        // Each listener is removed before its view is dropped. The listener holds the activity, so
        // otherwise the view would keep the activity reachable.
        viewNickRl.setOnClickListener(null);
        viewNickRl = null;
        viewPhoneRl.setOnClickListener(null);
        viewPhoneRl = null;
        viewWeChatRl.setOnClickListener(null);
        viewWeChatRl = null;
        viewCardRl.setOnClickListener(null);
        viewCardRl = null;
        viewHighRl.setOnClickListener(null);
        viewHighRl = null;
        viewSubmitTv.setOnClickListener(null);
        viewSubmitTv = null;
        viewBodyRl.setOnClickListener(null);
        viewBodyRl = null;
        viewSignRl.setOnClickListener(null);
        viewSignRl = null;
        viewAgeRl.setOnClickListener(null);
        viewAgeRl = null;
        viewUploadIv.setOnClickListener(null);
        viewUploadIv = null;
        viewVideoRl.setOnClickListener(null);
        viewVideoRl = null;
        viewAgreeTv.setOnClickListener(null);
        viewAgreeTv = null;

        // Set last, so the guard at the top trips only after a complete unbind.
        this.target = null;
    }
}
