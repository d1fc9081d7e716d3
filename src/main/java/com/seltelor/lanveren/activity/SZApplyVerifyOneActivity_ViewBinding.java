/*
 * Looks up four views inside a source view for the verification activity, stores the two image
 * views into the activity's fields and sends clicks on all four to the activity's single
 * onClick(View). The constructor does every lookup at once, so it must run after the layout
 * holding these ids is inflated; unbind undoes the work and can be called once only.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZApplyVerifyOneActivity_ViewBinding<T extends SZApplyVerifyOneActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the same view also sits in target.mHeadImgIv.
   */
  private View viewHeadImgIv;

  private View viewSelfIv;

  private View viewSubmitNowTv;

  private View viewAgreeTv;

  public SZApplyVerifyOneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.head_img_iv, "field 'mHeadImgIv' and method 'onClick'");
    target.mHeadImgIv = Utils.castView(view, R.id.head_img_iv, "field 'mHeadImgIv'", ImageView.class);
    viewHeadImgIv = view;
    // All four listeners call the same target.onClick, so that method has to tell the views apart
    // by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.self_iv, "field 'mSelfIv' and method 'onClick'");
    target.mSelfIv = Utils.castView(view, R.id.self_iv, "field 'mSelfIv'", ImageView.class);
    viewSelfIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A missing id throws here; this view gets a listener but no field in the activity.
    view = Utils.findRequiredView(source, R.id.submit_now_tv, "method 'onClick'");
    viewSubmitNowTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_tv, "method 'onClick'");
    viewAgreeTv = view;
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

    target.mHeadImgIv = null;
    target.mSelfIv = null;

    viewHeadImgIv.setOnClickListener(null);
    viewHeadImgIv = null;
    viewSelfIv.setOnClickListener(null);
    viewSelfIv = null;
    viewSubmitNowTv.setOnClickListener(null);
    viewSubmitNowTv = null;
    viewAgreeTv.setOnClickListener(null);
    viewAgreeTv = null;

    this.target = null;
  }
}
