/*
 * Connects NewPhoneLoginActivity's views to its fields and to its click handler, in the form
 * ButterKnife generates. The constructor looks up each required view in the source tree, casts it
 * into the matching target field, and gives each clickable id a debouncing listener that forwards
 * to target.onClick. The clickable views are also kept in fields so unbind can detach their
 * listeners. unbind clears every injected field and listener and then the target, so a second call
 * throws.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

/**
 * Built with the activity and its root view; the caller keeps the returned Unbinder to call unbind
 * later.
 */
public class NewPhoneLoginActivity_ViewBinding<T extends NewPhoneLoginActivity> implements Unbinder {
    /**
     * Set to null by unbind; unbind checks it to detect a repeated call.
     */
    protected T target;

    /**
     * These seven views are held only so unbind can remove their listeners.
     */
    private View sendVerifyView;
    private View passwordSmallView;

    private View ivBackView;
    private View loginView;
    private View weChatView;
    private View agreeView;
    private View privacyView;

    public NewPhoneLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the layout lacks the id, and castView
        // checks that the view has the expected type.
        view = Utils.findRequiredView(source, R.id.send_verify_tv, "field 'mSendVerifyTv' and method 'onClick'");
        target.mSendVerifyTv = Utils.castView(view, R.id.send_verify_tv, "field 'mSendVerifyTv'", TextView.class);
        sendVerifyView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so rapid
        // taps do not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.password_small_tvs, "field 'password_small_tvs' and method 'onClick'");
        target.password_small_tvs = Utils.castView(view, R.id.password_small_tvs, "field 'password_small_tvs'", TextView.class);
        passwordSmallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler are found and cast in one call and are not kept in this
        // class.
        target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mMobileEt'", EditText.class);
        target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'mCodeEt'", EditText.class);
        target.mVerifySmallTv = Utils.findRequiredViewAsType(source, R.id.verify_small_tvs, "field 'mVerifySmallTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.ck, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.login_tv, "field 'login_tv' and method 'onClick'");
        target.login_tv = Utils.castView(view, R.id.login_tv, "field 'login_tv'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_wechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'll_wechat'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.we_chat_tv, "field 'we_chat_tv' and method 'onClick'");
        target.we_chat_tv = Utils.castView(view, R.id.we_chat_tv, "field 'we_chat_tv'", ImageView.class);
        weChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        // agree_tv and privacy_tv have no field in the activity; they are bound only to the click
        // handler.
        agreeView = Utils.findRequiredView(source, R.id.agree_tv, "method 'onClick'");
        agreeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        privacyView = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onClick'");
        privacyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws here instead of failing later on the nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSendVerifyTv = null;
        target.password_small_tvs = null;
        target.mMobileEt = null;
        target.mCodeEt = null;
        target.mVerifySmallTv = null;
        target.iv_back = null;
        target.checkBox = null;
        target.login_tv = null;
        target.ll_wechat = null;
        target.we_chat_tv = null;

        // Removing the listeners drops the views' references to the target activity.
        sendVerifyView.setOnClickListener(null);
        sendVerifyView = null;
        passwordSmallView.setOnClickListener(null);
        passwordSmallView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        weChatView.setOnClickListener(null);
        weChatView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;

        this.target = null;
    }
}
