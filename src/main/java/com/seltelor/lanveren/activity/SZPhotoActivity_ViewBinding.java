/*
 * Binds the PhotoView with id content_pv to an SZPhotoActivity's mContentPv on construction and
 * clears that field and the target on unbind.
 */
package com.seltelor.lanveren.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.xbywyltjy.ag.R;

public class SZPhotoActivity_ViewBinding<T extends SZPhotoActivity> implements Unbinder {
    protected T target;

    public SZPhotoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mContentPv = Utils.findRequiredViewAsType(source, R.id.content_pv, "field 'mContentPv'", PhotoView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is set to null at the end, a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentPv = null;

        this.target = null;
    }
}
