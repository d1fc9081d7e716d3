/*
 * Connects MainActivity's fields to the views of its layout and routes clicks on the five tab
 * containers to the activity's onClick, following ButterKnife's Unbinder contract. The constructor
 * binds the fields and keeps each clickable container in a private field. unbind clears the
 * activity's fields, removes each listener it set and drops the target, so a binding can be
 * unbound only once.
 */
package com.seltelor.lanveren.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltelor.lanveren.view.DragFloatActionButton;
import com.xbywyltjy.ag.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Null after unbind; a second unbind detects this and throws.
   */
  protected T target;

  /**
   * The containers are kept here so unbind can remove the click listeners this binding installed.
   */
  private View homeLayout;
  private View focusLayout;
  private View messageLayout;
  private View mineLayout;
  private View liveLayout;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mContentVp'", ViewPager.class);
    // Bound without a type check, as plain View references.
    target.mHomeIv = Utils.findRequiredView(source, R.id.home_iv, "field 'mHomeIv'");
    target.mHomeTv = Utils.findRequiredView(source, R.id.home_tv, "field 'mHomeTv'");
    target.mFocusIv = Utils.findRequiredView(source, R.id.focus_iv, "field 'mFocusIv'");
    target.mFocusTv = Utils.findRequiredView(source, R.id.focus_tv, "field 'mFocusTv'");
    target.mMessageIv = Utils.findRequiredView(source, R.id.message_iv, "field 'mMessageIv'");
    target.mMessageTv = Utils.findRequiredView(source, R.id.message_tv, "field 'mMessageTv'");
    target.mRedCountTv = Utils.findRequiredViewAsType(source, R.id.red_count_tv, "field 'mRedCountTv'", TextView.class);
    target.mMineIv = Utils.findRequiredView(source, R.id.mine_iv, "field 'mMineIv'");
    target.mMineTv = Utils.findRequiredView(source, R.id.mine_tv, "field 'mMineTv'");
    target.mRedSmallIv = Utils.findRequiredViewAsType(source, R.id.red_small_iv, "field 'mRedSmallIv'", ImageView.class);
    target.mLiveTv = Utils.findRequiredViewAsType(source, R.id.live_tv, "field 'mLiveTv'", TextView.class);

    target.threeIv = Utils.findRequiredView(source, R.id.three_iv, "field 'threeIv'");
    // Required like the others, with the view class checked: a missing id or a mismatched class
    // fails at bind time, and the message names the field.
    target.buttonV = Utils.findRequiredViewAsType(source, R.id.btn_sc, "field 'buttonV'", DragFloatActionButton.class);
    // Bound as the ViewStub placeholder itself, not the layout it would inflate.
    target.guidePageVs03 = Utils.findRequiredViewAsType(source, R.id.guide_page_03, "field 'guidePageVs03'", ViewStub.class);
    homeLayout = Utils.findRequiredView(source, R.id.home_ll, "method 'onClick'");
    // The debouncing listener drops clicks that follow too closely after an accepted one, so a
    // quick double tap reaches onClick once. All five containers share one onClick, which tells
    // them apart by the view it receives.
    homeLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    focusLayout = Utils.findRequiredView(source, R.id.focus_ll, "method 'onClick'");
    focusLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    messageLayout = Utils.findRequiredView(source, R.id.message_ll, "method 'onClick'");
    messageLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    mineLayout = Utils.findRequiredView(source, R.id.mine_ll, "method 'onClick'");
    mineLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    liveLayout = Utils.findRequiredView(source, R.id.live_ll, "method 'onClick'");
    liveLayout.setOnClickListener(new DebouncingOnClickListener() {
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

    target.mContentVp = null;
    target.mHomeIv = null;
    target.mHomeTv = null;
    target.mFocusIv = null;
    target.mFocusTv = null;
    target.mMessageIv = null;
    target.mMessageTv = null;
    target.mRedCountTv = null;
    target.mMineIv = null;
    target.mMineTv = null;
    target.mRedSmallIv = null;
    target.mLiveTv = null;
    target.threeIv = null;
    target.buttonV = null;

    target.guidePageVs03 = null;

    // Listeners are removed before the references are dropped, so the containers no longer call
    // into an activity whose fields are being cleared.
    homeLayout.setOnClickListener(null);
    homeLayout = null;
    focusLayout.setOnClickListener(null);
    focusLayout = null;
    messageLayout.setOnClickListener(null);
    messageLayout = null;
    mineLayout.setOnClickListener(null);
    mineLayout = null;
    liveLayout.setOnClickListener(null);
    liveLayout = null;

    this.target = null;
  }
}
