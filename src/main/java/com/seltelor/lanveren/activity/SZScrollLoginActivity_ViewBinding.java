/*
 * Wires the activity's bound fields and click handling to the inflated layout. The constructor
 * looks up each required view by id and casts it where a field needs a specific type. It gives
 * each of the seven clickable views a debouncing listener that forwards to target.onClick. unbind
 * nulls the fields, removes those listeners and clears target, so the binding can be cleared only
 * once.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZScrollLoginActivity_ViewBinding<T extends SZScrollLoginActivity> implements Unbinder {
    /**
     * Cleared last in unbind; a null value marks the binding as already cleared.
     */
    protected T target;
    /**
     * Clickable views are kept here so unbind can remove their listeners, including views that
     * have no field on the activity.
     */
    private View weChatView;
    private View ykView;
    private View phoneView;
    private View agreeView;
    private View coverView;
    private View qqView;
    private View privacyView;

    public SZScrollLoginActivity_ViewBinding(final T t, View view) {
        this.target = t;

        // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
        // description string names the field in that error.
        t.mContentRv = Utils.findRequiredViewAsType(view, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
        t.mSameCity = Utils.findRequiredViewAsType(view, R.id.tv_same_city, "field 'mSameCity'", ImageView.class);

        // view2 is reused for each view that is both a field and a click target: first the WeChat
        // icon, then the visitor text.
        View view2 = Utils.findRequiredView(view, R.id.we_chat_tv, "field 'we_chat_tv' and method 'onClick'");

        t.we_chat_tv = Utils.castView(view2, R.id.we_chat_tv, "field 'we_chat_tv'", ImageView.class);
        this.weChatView = view2;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap triggers a single
        // onClick.
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View v) {
                t.onClick(v);
            }
        });

        t.checkBox = Utils.findRequiredViewAsType(view, R.id.ck, "field 'checkBox'", CheckBox.class);
        t.ll_wechat = Utils.findRequiredViewAsType(view, R.id.ll_wechat, "field 'll_wechat'", LinearLayout.class);
        // The visitor text is bound as both the yk_tv field and a click target, the same way as
        // the WeChat icon.
        view2 = Utils.findRequiredView(view, R.id.yk_tv, "field 'yk_tv' and method 'onClick'");
        t.yk_tv = Utils.castView(view2, R.id.yk_tv, "field 'yk_tv'", TextView.class);
        this.ykView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View v) {
                t.onClick(v);
            }
        });

        (this.phoneView = Utils.findRequiredView(view, R.id.phone_tv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View v) {
                t.onClick(v);
            }
        });

        (this.agreeView = Utils.findRequiredView(view, R.id.agree_tv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View v) {
                t.onClick(v);
            }
        });

        (this.coverView = Utils.findRequiredView(view, R.id.cover_v, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View v) {
                t.onClick(v);
            }
        });

        (this.qqView = Utils.findRequiredView(view, R.id.qq_tv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View v) {
                t.onClick(v);
            }
        });

        (this.privacyView = Utils.findRequiredView(view, R.id.privacy_tv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View v) {
                t.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second unbind throws instead of acting on already-cleared views.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mContentRv = null;
            t.mSameCity = null;
            t.we_chat_tv = null;
            t.checkBox = null;
            t.ll_wechat = null;
            t.yk_tv = null;
            // Each listener is removed before its reference is dropped, so a later click on a
            // retained view cannot call into the target.
            this.weChatView.setOnClickListener(null);
            this.weChatView = null;
            this.ykView.setOnClickListener(null);
            this.ykView = null;
            this.phoneView.setOnClickListener(null);
            this.phoneView = null;
            this.agreeView.setOnClickListener(null);
            this.agreeView = null;
            this.coverView.setOnClickListener(null);
            this.coverView = null;
            this.qqView.setOnClickListener(null);
            this.qqView = null;
            this.privacyView.setOnClickListener(null);
            this.privacyView = null;
            this.target = null;

        }
    }
}
