/*
 * Binds the gift pack screen's recycler view and gift count text to the activity's fields on
 * construction, and clears them again in unbind.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZGiftPackActivity_ViewBinding<T extends SZGiftPackActivity> implements Unbinder {
    protected T target;

    /**
     * Both lookups are required: if either id is absent from the view, the lookup throws rather
     * than leaving the field null.
     */
    public SZGiftPackActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.mContentRv = Utils.findRequiredViewAsType(view, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
        t.mGiftNumberTv = Utils.findRequiredViewAsType(view, R.id.gift_number_tv, "field 'mGiftNumberTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second unbind finds target already null and throws, so unbind must be called once.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mContentRv = null;
        t.mGiftNumberTv = null;
        this.target = null;
    }
}
