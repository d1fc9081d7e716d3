/*
 * Binds the three views of the auto audio layout after the superclass binding. Each lookup throws
 * if its id is missing or, for the typed ones, the view has the wrong type.
 */
package com.seltelor.lanveren.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.seltelor.lanveren.view.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.xbywyltjy.ag.R;

public class SZAutoAudioIOChatActivity_ViewBinding<T extends SZAutoAudioIOChatActivity> extends SZAudioChatIOActivity_ViewBinding<T> {
  public SZAutoAudioIOChatActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.autoFl = Utils.findRequiredView(source, R.id.auto_fl, "field 'autoFl'");
    target.gif_bg = Utils.findRequiredViewAsType(source, R.id.gif_bg, "field 'gif_bg'", SVGAImageView.class);
      target.iv_to = Utils.findRequiredViewAsType(source, R.id.iv_to, "field 'iv_to'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    // Taken before super.unbind(), so the nulling below uses the reference held on entry.
    SZAutoAudioIOChatActivity target = (SZAutoAudioIOChatActivity) this.target;

    super.unbind();
    target.autoFl = null;
    target.gif_bg = null;
    target.iv_to = null;
  }
}
