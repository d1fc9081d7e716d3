/*
 * Binds OrderActivty's call button, both radio buttons and the close image from the inflated view,
 * and wires the call button to the activity's onClick.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class OrderActivty_ViewBinding<T extends OrderActivty> implements Unbinder {
  protected T target;

  private View callView;

  /**
   * Each lookup is required, so a missing id or a view of the wrong type fails binding at once
   * rather than leaving a null field.
   */
  public OrderActivty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.call_tv, "field 'callTv' and method 'onClick'");
    target.callTv = Utils.castView(view, R.id.call_tv, "field 'callTv'", TextView.class);
    // Keeps the call button so unbind can remove its click listener later.
    callView = view;
    // The debouncing listener ignores rapid repeat taps before it calls target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.videoRb = Utils.findRequiredViewAsType(source, R.id.video_rb, "field 'videoRb'", RadioButton.class);
    target.audioRb = Utils.findRequiredViewAsType(source, R.id.audio_rb, "field 'audioRb'", RadioButton.class);
    target.close_iv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'close_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.callTv = null;
    target.videoRb = null;
    target.audioRb = null;
    target.close_iv = null;

    callView.setOnClickListener(null);
    callView = null;

    this.target = null;
  }
}
