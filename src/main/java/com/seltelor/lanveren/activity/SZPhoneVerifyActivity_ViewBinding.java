/*
 * Binds views from a layout to an SZPhoneVerifyActivity's fields and sends taps on two of them to
 * its onClick. The constructor finds each view by id and casts it. It keeps the two clickable
 * views so that unbind, called once after construction, can remove their listeners and null every
 * reference.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZPhoneVerifyActivity_ViewBinding<T extends SZPhoneVerifyActivity> implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind treats null as a sign the bindings are
     * already cleared, so a second call throws.
     */
    protected T target;

    /**
     * Kept so unbind can still reach this view after the target's field has been nulled.
     */
    private View sendVerifyView;
    private View finishView;

    public SZPhoneVerifyActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and this description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.get_tv, "field 'mSendVerifyTv' and method 'onClick'");
        target.mSendVerifyTv = Utils.castView(view, R.id.get_tv, "field 'mSendVerifyTv'", TextView.class);
        sendVerifyView = view;
        // The debouncing listener forwards a tap to doClick but ignores rapid repeats.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mMobileEt'", EditText.class);
        target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'mCodeEt'", EditText.class);
        // finish_tv has no field on the target, so finishView is the only reference unbind can use
        // to detach its listener.
        view = Utils.findRequiredView(source, R.id.finish_tv, "method 'onClick'");
        finishView = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSendVerifyTv = null;
        target.mMobileEt = null;
        target.mCodeEt = null;

        // The anonymous listeners hold the target, so removing them stops the views from keeping
        // the activity reachable.
        sendVerifyView.setOnClickListener(null);
        sendVerifyView = null;
        finishView.setOnClickListener(null);
        finishView = null;

        this.target = null;
    }
}
