/*
 * Binds the register screen's views to fields of the target activity and sends clicks on six views
 * to the activity's single onClick method, which tells them apart by the view passed in. The
 * constructor must run against the inflated layout before the activity reads those fields. unbind
 * undoes both the field assignments and the click listeners. It works only once, because it clears
 * target and throws on a second call. The six View fields are kept only so unbind can detach the
 * listeners set here.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZRegisterActivity_ViewBinding<T extends SZRegisterActivity> implements Unbinder {
    protected T target;

    private View sendVerifyView;
    private View registerView;
    private View confirmView;
    private View loginView;
    private View agreeView;
    private View privacyView;

    public SZRegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source; the quoted string only
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.send_verify_tv, "field 'mSendVerifyTv' and method 'onClick'");
        // castView reuses the view already found instead of searching again, and fails if it is
        // not a TextView.
        target.mSendVerifyTv = Utils.castView(view, R.id.send_verify_tv, "field 'mSendVerifyTv'", TextView.class);
        sendVerifyView = view;
        // DebouncingOnClickListener ignores further clicks until the first one has been handled,
        // so a fast double tap on this view calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three inputs get no listener, so unbind only has to null them on the target.
        target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mMobileEt'", EditText.class);
        target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'mCodeEt'", EditText.class);
        target.mPassCodeEt = Utils.findRequiredViewAsType(source, R.id.pass_code_et, "field 'mPassCodeEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.register_tv, "field 'mRegisterTv' and method 'onClick'");
        target.mRegisterTv = Utils.castView(view, R.id.register_tv, "field 'mRegisterTv'", TextView.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mPassV is stored as a plain View with no cast, so any view type under pass_v is
        // accepted.
        target.mPassV = Utils.findRequiredView(source, R.id.pass_v, "field 'mPassV'");
        target.mDesTv = Utils.findRequiredViewAsType(source, R.id.des_tv, "field 'mDesTv'", TextView.class);
        // The confirm, login, agree and privacy views have no field on the target; only this class
        // holds them, for unbind.
        view = Utils.findRequiredView(source, R.id.confirm_tv, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_tv, "method 'onClick'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.agree_tv, "method 'onClick'");
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onClick'");
        privacyView = view;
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
        // After the first unbind, target is null, so calling unbind again ends here with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSendVerifyTv = null;
        target.mMobileEt = null;
        target.mCodeEt = null;
        target.mPassCodeEt = null;
        target.mRegisterTv = null;
        target.mPassV = null;
        target.mDesTv = null;

        // Each listener is removed before its view reference is dropped, so the views stop routing
        // clicks to target.
        sendVerifyView.setOnClickListener(null);
        sendVerifyView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;

        // Clearing target last is what lets the guard above detect a repeat call.
        this.target = null;
    }
}
