/*
 * Binds the three views SZVideoChatAutoIOActivity adds on top of its parent's bindings. The
 * constructor lets the parent binding fill the shared fields and listeners first, then resolves
 * autoFl, gif_bg and iv_to by id; unbind() lets the parent release its bindings before clearing
 * these three.
 */
package com.seltelor.lanveren.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.seltelor.lanveren.view.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.xbywyltjy.ag.R;

public class SZVideoChatAutoIOActivity_ViewBinding<T extends SZVideoChatAutoIOActivity> extends SZVideoChatIOOneActivity_ViewBinding<T> {
    public SZVideoChatAutoIOActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup throws if the id is absent from the inflated layout, quoting the field
        // description in the message.
        target.autoFl = Utils.findRequiredView(source, R.id.auto_fl, "field 'autoFl'");
        target.gif_bg = Utils.findRequiredViewAsType(source, R.id.gif_bg, "field 'gif_bg'", SVGAImageView.class);
        target.iv_to = Utils.findRequiredViewAsType(source, R.id.iv_to, "field 'iv_to'", CircleImageView.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind(), which nulls this.target and throws if the bindings were
        // already cleared.
        SZVideoChatAutoIOActivity target = (SZVideoChatAutoIOActivity) this.target;

        super.unbind();

        target.autoFl = null;
        target.gif_bg = null;
        target.iv_to = null;
    }
}
