/*
 * Sends taps on a single view to the activity's onClick and removes that listener on unbind, which
 * throws if it is called a second time.
 */
package com.seltelor.lanveren.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZYoungModeActivity_ViewBinding<T extends SZYoungModeActivity> implements Unbinder {
  protected T target;

  private View openTvView;

  public SZYoungModeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.open_tv, "method 'onClick'");
    openTvView = view;
    // The debouncing listener drops taps that arrive while it is still disabled from the previous
    // tap, so one quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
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

    openTvView.setOnClickListener(null);
    openTvView = null;

    this.target = null;
  }
}
