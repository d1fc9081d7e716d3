/*
 * Connects the gender-choice screen's layout to its activity. The constructor finds the girl and
 * boy image views and a right-hand text view in the given root and stores the two images in the
 * activity's fields. Clicks on all three views go through debouncing listeners to the activity's
 * one onClick method. unbind detaches those listeners and nulls every reference, and works only
 * once.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZChooseGenderActivity_ViewBinding<T extends SZChooseGenderActivity> implements Unbinder {
  protected T target;

  private View viewGirlIv;

  private View viewBoyIv;

  /**
   * The views are kept so unbind can remove their listeners. The right text view has no activity
   * field, so this is its only reference.
   */
  private View viewRightText;

  public SZChooseGenderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The message names the field
    // and method that needed the view.
    view = Utils.findRequiredView(source, R.id.girl_iv, "field 'mGirlIv' and method 'onClick'");
    target.mGirlIv = Utils.castView(view, R.id.girl_iv, "field 'mGirlIv'", ImageView.class);
    viewGirlIv = view;
    // The listener calls the target captured here, which is why the constructor parameter is
    // final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.boy_iv, "field 'mBoyIv' and method 'onClick'");
    target.mBoyIv = Utils.castView(view, R.id.boy_iv, "field 'mBoyIv'", ImageView.class);
    viewBoyIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_text, "method 'onClick'");
    viewRightText = view;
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
    // A second call fails here because the first call nulled target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mGirlIv = null;
    target.mBoyIv = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which refer
    // back to the activity.
    viewGirlIv.setOnClickListener(null);
    viewGirlIv = null;
    viewBoyIv.setOnClickListener(null);
    viewBoyIv = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;

    this.target = null;
  }
}
