/*
 * Looks up the activity's content list in the source view and stores it in the activity's
 * mContentRv field; unbind clears that field and then the binding's own target.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZHelpCenterActivity_ViewBinding<T extends SZHelpCenterActivity> implements Unbinder {
    protected T target;

    public SZHelpCenterActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target becomes null only after a completed unbind, so a second unbind throws instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mContentRv = null;

        this.target = null;
    }
}
