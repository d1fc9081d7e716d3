/*
 * Connects the comment screen's layout to its activity. The rating bar is stored in mStarRb. The
 * right text, submit and complain views only get debouncing listeners, which all call one onClick
 * method, so onClick must tell them apart by view. Those three views are held here only so unbind
 * can remove the listeners. unbind then nulls every reference and throws if called twice.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZCommentActivity_ViewBinding<T extends SZCommentActivity> implements Unbinder {
  protected T target;

  private View viewRightText;

  private View viewSubmitTv;

  private View viewComplainTv;

  public SZCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks both that the view exists and that it has this class, so a
    // wrong view type fails here rather than later.
    target.mStarRb = Utils.findRequiredViewAsType(source, R.id.star_rb, "field 'mStarRb'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.right_text, "method 'onClick'");
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'onClick'");
    viewSubmitTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.complain_tv, "method 'onClick'");
    viewComplainTv = view;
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
    target.mStarRb = null;

    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewSubmitTv.setOnClickListener(null);
    viewSubmitTv = null;
    viewComplainTv.setOnClickListener(null);
    viewComplainTv = null;

    this.target = null;
  }
}
