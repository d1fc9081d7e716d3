/*
 * Binds a ViewPager and a LinearLayout to an SZPhotoViewActivity's fields on construction; unbind
 * nulls both fields and then the stored target.
 */
package com.seltelor.lanveren.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZPhotoViewActivity_ViewBinding<T extends SZPhotoViewActivity> implements Unbinder {
    protected T target;

    public SZPhotoViewActivity_ViewBinding(T target, View source) {
        this.target = target;


        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, so the layout must keep both ids and types.
        target.mContentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mContentVp'", ViewPager.class);
        target.mIndicatorLl = Utils.findRequiredViewAsType(source, R.id.indicator_ll, "field 'mIndicatorLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentVp = null;
        target.mIndicatorLl = null;

        this.target = null;
    }
}
