/*
 * Ties the fields of SZActorVideoPlayActivity to views in source and sends the clicks of nine
 * views to target.onClick. Each lookup requires the id to exist and, for typed fields, the view to
 * have the given class. A view that is both a field and clickable is looked up once, cast, and
 * also kept in a private field of this class. unbind sets the 18 view fields on the target to
 * null, then removes the nine listeners, then clears the target; a second call throws
 * IllegalStateException.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoView;
import com.xbywyltjy.ag.R;

public class SZActorVideoPlayActivity_ViewBinding<T extends SZActorVideoPlayActivity> implements Unbinder {
  protected T target;

  /**
   * One private field for each clickable view. The info, back and gift views have no field on the
   * target, so these fields are the only way unbind can reach them.
   */
  private View complainView;

  private View smallHeadView;

  private View weChatView;

  private View videoChatView;

  private View loveView;

  private View focusView;

  private View infoView;

  private View backView;

  private View giftView;

  public SZActorVideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The view variable is reused for every clickable lookup, so each result is copied into its
    // own private field before the next lookup replaces it.
    View view;
    // findRequiredView fails when the id is missing, and castView then checks the type; the
    // description text shows up in either error message.
    view = Utils.findRequiredView(source, R.id.complain_iv, "field 'mComplainIv' and method 'onClick'");
    target.mComplainIv = Utils.castView(view, R.id.complain_iv, "field 'mComplainIv'", ImageView.class);
    complainView = view;
    // Each listener hands the clicked view to onClick, so that one method tells all nine sources
    // apart by the view's id. The debouncing lets a quick double tap run onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", PLVideoView.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'mCoverIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.small_head_iv, "field 'mSmallHeadIv' and method 'onClick'");
    target.mSmallHeadIv = Utils.castView(view, R.id.small_head_iv, "field 'mSmallHeadIv'", ImageView.class);
    smallHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mWeChatTv = Utils.findRequiredViewAsType(source, R.id.we_chat_tv, "field 'mWeChatTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.we_chat_fl, "field 'mWeChatFl' and method 'onClick'");
    // mWeChatFl, mRightLl, mLeftRl and mFocusFl are plain View fields, so they are stored without
    // a cast.
    target.mWeChatFl = view;
    weChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_chat_tv, "field 'mVideoChatTv' and method 'onClick'");
    target.mVideoChatTv = Utils.castView(view, R.id.video_chat_tv, "field 'mVideoChatTv'", TextView.class);
    videoChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRightLl = Utils.findRequiredView(source, R.id.right_ll, "field 'mRightLl'");
    target.mLeftRl = Utils.findRequiredView(source, R.id.left_rl, "field 'mLeftRl'");
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.love_tv, "field 'mLoveTv' and method 'onClick'");
    target.mLoveTv = Utils.castView(view, R.id.love_tv, "field 'mLoveTv'", TextView.class);
    loveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSeeTv = Utils.findRequiredViewAsType(source, R.id.see_tv, "field 'mSeeTv'", TextView.class);
    target.mGoldPriceTv = Utils.findRequiredViewAsType(source, R.id.gold_price_tv, "field 'mGoldPriceTv'", TextView.class);
    target.mStatusFreeTv = Utils.findRequiredViewAsType(source, R.id.status_free_tv, "field 'mStatusFreeTv'", TextView.class);
    target.mStatusOfflineTv = Utils.findRequiredViewAsType(source, R.id.status_offline_tv, "field 'mStatusOfflineTv'", TextView.class);
    target.mStatusBusyTv = Utils.findRequiredViewAsType(source, R.id.status_busy_tv, "field 'mStatusBusyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.focus_fl, "field 'mFocusFl' and method 'onClick'");
    target.mFocusFl = view;
    focusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The info, back and gift views are click targets only and are not stored on the target.
    view = Utils.findRequiredView(source, R.id.info_ll, "method 'onClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_iv, "method 'onClick'");
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, so code in the activity that runs after
    // unbind and uses them will find null.
    target.mComplainIv = null;
    target.mVideoView = null;
    target.mCoverIv = null;
    target.mSmallHeadIv = null;
    target.mNameTv = null;
    target.mWeChatTv = null;
    target.mWeChatFl = null;
    target.mVideoChatTv = null;
    target.mRightLl = null;
    target.mLeftRl = null;
    target.mTitleTv = null;
    target.mLoveTv = null;
    target.mSeeTv = null;
    target.mGoldPriceTv = null;
    target.mStatusFreeTv = null;
    target.mStatusOfflineTv = null;
    target.mStatusBusyTv = null;
    target.mFocusFl = null;

    // Removing the listeners stops the views from holding on to the target through the anonymous
    // listener classes.
    complainView.setOnClickListener(null);
    complainView = null;
    smallHeadView.setOnClickListener(null);
    smallHeadView = null;
    weChatView.setOnClickListener(null);
    weChatView = null;
    videoChatView.setOnClickListener(null);
    videoChatView = null;
    loveView.setOnClickListener(null);
    loveView = null;
    focusView.setOnClickListener(null);
    focusView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    backView.setOnClickListener(null);
    backView = null;
    giftView.setOnClickListener(null);
    giftView = null;

    // The target is cleared last; the null check at the start of unbind relies on it to catch a
    // second call.
    this.target = null;
  }
}
