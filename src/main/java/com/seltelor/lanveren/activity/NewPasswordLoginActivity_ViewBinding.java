/*
 * Connects the login activity's fields and click handler to views in its inflated layout, and
 * undoes that on unbind. The constructor looks up each view under source, casts and assigns the
 * ten fields, and for seven ids installs a debouncing listener that forwards to target.onClick.
 * The stored View references exist so unbind can detach those listeners, and unbind may run only
 * once per binding.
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

public class NewPasswordLoginActivity_ViewBinding<T extends NewPasswordLoginActivity> implements Unbinder {

    /**
     * Set in the constructor and nulled at the end of unbind; a null value marks the binding as
     * cleared.
     */
    protected T target;

    /**
     * Kept, like the other View fields below, only so unbind can detach this view's click
     * listener.
     */
    private View passwordSmallTvsView;

    private View ivBackView;

    private View weChatTvView;

    private View loginTvView;

    private View passwordTvView;

    private View agreeTvView;

    private View privacyTvView;


    /**
     * source is the root the lookups search; findRequiredView throws with a message naming the
     * field or method when an id is absent, so the layout must contain every id used here.
     */
    public NewPasswordLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.password_small_tvs, "field 'password_small_tvs' and method 'onClick'");
        target.password_small_tvs = Utils.castView(view, R.id.password_small_tvs, "field 'password_small_tvs'", TextView.class);
        passwordSmallTvsView = view;

        // The debouncing wrapper collapses rapid repeated taps, then passes the tapped view to
        // target.onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Views without click handling are found and cast in one step and keep no extra reference.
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
        target.ll_wechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'll_wechat'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.we_chat_tv, "field 'we_chat_tv' and method 'onClick'");
        target.we_chat_tv = Utils.castView(view, R.id.we_chat_tv, "field 'we_chat_tv'", ImageView.class);
        weChatTvView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.login_tv, "field 'login_tv' and method 'onClick'");
        target.login_tv = Utils.castView(view, R.id.login_tv, "field 'login_tv'", TextView.class);
        loginTvView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.password_tv, "field 'password_tv' and method 'onClick'");
        target.password_tv = Utils.castView(view, R.id.password_tv, "field 'password_tv'", TextView.class);
        passwordTvView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        // agree_tv and privacy_tv have no field in the activity; only their listener is bound, and
        // the view is remembered for unbind.
        view = Utils.findRequiredView(source, R.id.agree_tv, "method 'onClick'");
        agreeTvView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onClick'");
        privacyTvView = view;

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
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.password_small_tvs = null;
        target.mMobileEt = null;
        target.mCodeEt = null;
        target.mVerifySmallTv = null;
        target.iv_back = null;
        target.checkBox=null;
        target.ll_wechat=null;
        target.we_chat_tv=null;
        target.login_tv=null;
        target.password_tv=null;
        // Detaching listeners from the stored views stops them reaching the activity through the
        // captured target.
        passwordSmallTvsView.setOnClickListener(null);
        passwordSmallTvsView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        weChatTvView.setOnClickListener(null);
        weChatTvView = null;
        loginTvView.setOnClickListener(null);
        loginTvView = null;
        passwordTvView.setOnClickListener(null);
        passwordTvView = null;
        agreeTvView.setOnClickListener(null);
        agreeTvView = null;
        privacyTvView.setOnClickListener(null);
        privacyTvView = null;

        // Cleared last; this is the value checked at the top of any later unbind.
        this.target = null;
    }
}
