/*
 * Connects the red pack activity to its layout: four views are looked up by id and type into the
 * target's fields, and a click on back_iv is passed to target.onClick. unbind clears those fields,
 * detaches the click listener and drops the target, so it can run only once.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZRedPackActivity_ViewBinding<T extends SZRedPackActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View backButton;

    public SZRedPackActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
        target.mNickOneTv = Utils.findRequiredViewAsType(source, R.id.nick_one_tv, "field 'mNickOneTv'", TextView.class);
        target.mDesTv = Utils.findRequiredViewAsType(source, R.id.des_tv, "field 'mDesTv'", TextView.class);
        target.mGoldNumberTv = Utils.findRequiredViewAsType(source, R.id.gold_number_tv, "field 'mGoldNumberTv'", TextView.class);

        backButton = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        // The debouncing listener ignores a click that comes too soon after another one, so a
        // double tap does not fire onClick twice.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeadIv = null;
        target.mNickOneTv = null;
        target.mDesTv = null;
        target.mGoldNumberTv = null;

        backButton.setOnClickListener(null);
        backButton = null;

        this.target = null;
    }
}
