/*
 * Looks up the activity's text input and its finish view in a given view tree, sends finish clicks
 * to the activity's onClick, and undoes both in unbind. The constructor does all the wiring.
 * unbind may run only once, because it clears target and then refuses a second call.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZModifyTwoActivity_ViewBinding<T extends SZModifyTwoActivity> implements Unbinder {
  protected T target;

  private View finishView;

  public SZModifyTwoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'mInputEt'", EditText.class);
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

    target.mInputEt = null;

    // The anonymous listener holds the captured target, so removing it stops the finish view from
    // keeping the activity reachable after unbind.
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
