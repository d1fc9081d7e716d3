/*
 * Wires the VIP center layout into SZNewVipCenterActivity. The constructor looks up each required
 * view by id, assigns it to the matching activity field, and attaches debouncing listeners that
 * forward taps on the three tab rows and the back icon to the activity's onClick. unbind reverses
 * this by nulling the activity fields, removing the listeners and dropping its own references, and
 * it can run only once per binding.
 */
package com.seltelor.lanveren.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.xbywyltjy.ag.R;

public class SZNewVipCenterActivity_ViewBinding<T extends SZNewVipCenterActivity> implements Unbinder {
  protected T target;

  /**
   * Separate references to the clickable views are kept because unbind nulls the activity's fields
   * first, and iv_back has no activity field, yet every listener must still be removed.
   */
  private View beautyLlView;

  private View costLlView;

  private View giftLlView;

  private View ivBackView;

  /**
   * The required-view lookups fail with the given description when an id is missing from source,
   * so the layout must contain every id used below.
   */
  public SZNewVipCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mContentVp'", ViewPager.class);
    target.mBeautyTv = Utils.findRequiredViewAsType(source, R.id.beauty_tv, "field 'mBeautyTv'", TextView.class);
    target.mBeautyV = Utils.findRequiredView(source, R.id.beauty_v, "field 'mBeautyV'");
    target.mCostTv = Utils.findRequiredViewAsType(source, R.id.cost_tv, "field 'mCostTv'", TextView.class);
    target.mCostV = Utils.findRequiredView(source, R.id.cost_v, "field 'mCostV'");
    target.mGiftTv = Utils.findRequiredViewAsType(source, R.id.gift_tv, "field 'mGiftTv'", TextView.class);
    target.mGiftV = Utils.findRequiredView(source, R.id.gift_v, "field 'mGiftV'");
    target.mBeautyBigTv = Utils.findRequiredViewAsType(source, R.id.beauty_big_tv, "field 'mBeautyBigTv'", TextView.class);
    target.mCostBigTv = Utils.findRequiredViewAsType(source, R.id.cost_big_tv, "field 'mCostBigTv'", TextView.class);
    target.mGiftBigTv = Utils.findRequiredViewAsType(source, R.id.gift_big_tv, "field 'mGiftBigTv'", TextView.class);
    target.tv_o_vip = Utils.findRequiredViewAsType(source, R.id.tv_o_vip, "field 'tv_o_vip'", TextView.class);
    target.tv_x_vip = Utils.findRequiredViewAsType(source, R.id.tv_x_vip, "field 'tv_x_vip'", TextView.class);
    target.tv_open_vip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'tv_open_vip'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    View view;
    // Each tab row is found as a plain view and then cast to RelativeLayout for the field, while
    // that same view object receives the click listener.
    view = Utils.findRequiredView(source, R.id.beauty_ll, "field 'beauty_ll' and method 'onClick'");
    target.beauty_ll = Utils.castView(view, R.id.beauty_ll, "field 'beauty_ll'", RelativeLayout.class);
    beautyLlView = view;
    // DebouncingOnClickListener drops repeat clicks until it re-enables itself after the current
    // one, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cost_ll, "field 'cost_ll' and method 'onClick'");
    target.cost_ll = Utils.castView(view, R.id.cost_ll, "field 'cost_ll'", RelativeLayout.class);
    costLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_ll, "field 'gift_ll' and method 'onClick'");
    target.gift_ll = Utils.castView(view, R.id.gift_ll, "field 'gift_ll'", RelativeLayout.class);
    giftLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back icon is bound only for its click, because the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    // Calling unbind twice throws here, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentVp = null;
    target.mBeautyTv = null;
    target.mBeautyV = null;
    target.mCostTv = null;
    target.mCostV = null;
    target.mGiftTv = null;
    target.mGiftV = null;
    target.mBeautyBigTv = null;
    target.mCostBigTv = null;
    target.mGiftBigTv = null;
    target.tv_o_vip = null;
    target.tv_x_vip = null;
    target.tv_open_vip = null;
    target.tv_end_time = null;
    target.beauty_ll = null;
    target.cost_ll = null;
    target.gift_ll = null;

    // Removing the listeners stops these views from holding the activity through the target
    // captured in each listener.
    beautyLlView.setOnClickListener(null);
    beautyLlView = null;
    costLlView.setOnClickListener(null);
    costLlView = null;
    giftLlView.setOnClickListener(null);
    giftLlView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
