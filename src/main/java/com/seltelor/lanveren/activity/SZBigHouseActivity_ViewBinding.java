/*
 * Wires the views of a SZBigHouseActivity layout with ButterKnife lookups. The constructor fills
 * the activity's view fields and gives each clickable view a debouncing listener that forwards to
 * target.onClick(v), so the activity must tell clicks apart by the view's id. Each clickable view
 * is also kept in a private field here, including views with no activity field, so that unbind can
 * detach the listeners. unbind clears the activity fields, then the listeners, and finally target,
 * so it can succeed only once.
 */
package com.seltelor.lanveren.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.pili.pldroid.player.widget.PLVideoView;
import com.xbywyltjy.ag.R;

public class SZBigHouseActivity_ViewBinding<T extends com.seltelor.lanveren.activity.SZBigHouseActivity>
    implements Unbinder {
  /**
   * The bound activity; it is non-null from construction until unbind, which uses null as its
   * already-unbound marker.
   */
  protected T target;

  /**
   * Each of these fields holds one clickable view so unbind can remove its listener and drop the
   * reference.
   */
  private View layoutView;

  private View mHeadIv;

  private View mFocusTv;

  private View mTotalNumberTv;

  private View mCameraIv;

  private View ivGift;

  private View inputTv;

  private View ivShare;

  private View closeIvView;

  private View beautyTvView;

  private View cameraTvView;

  private View startLiveTvView;

  private View liveCloseIvView;

  private View qqIvView;

  private View weChatIvView;

  private View weCircleIvView;

  private View qzoneIvView;

  private View dealOneTvView;

  private View connectTvView;

  public SZBigHouseActivity_ViewBinding(final T target, View view) {
    this.target = target;
    // Every lookup starts from view and is required: Utils throws IllegalStateException naming the
    // field when the id is missing or the view has another type, so a layout lacking any of these
    // ids fails here rather than at first use.
    target.mContentFl = Utils.findRequiredViewAsType(view, R.id.content_fl, "field 'mContentFl'", 
        ConstraintLayout.class);
    target.mFurryCoverIv = Utils.findRequiredViewAsType(view, R.id.furry_cover_iv, "field 'mFurryCoverIv'", 
        ImageView.class);
    target.mLiveEndTv = Utils.findRequiredViewAsType(view, R.id.live_end_tv, "field 'mLiveEndTv'", 
        TextView.class);
    target.mStartLiveFl = Utils.findRequiredViewAsType(view, R.id.start_live_fl, "field 'mStartLiveFl'", 
        FrameLayout.class);
    // clickView holds each clickable child; view stays the root for every lookup
    View clickView = Utils.findRequiredView(view, R.id.living_layout_fl, "field 'mLivingLayoutFl' and method 'onClick'");
    // castView retypes the view already found instead of searching again, so the activity field
    // and the listener share one instance.
    target.mLivingLayoutFl = Utils.castView(clickView, R.id.living_layout_fl, "field 'mLivingLayoutFl'", 
        FrameLayout.class);
    // Kept here too, so unbind can remove this listener after the activity field has been nulled.
    this.layoutView = clickView;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, and the flag is shared by all instances, so rapid taps across any of these views reach
    // onClick once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCoverIv = Utils.findRequiredViewAsType(view, R.id.cover_iv, "field 'mCoverIv'", ImageView.class);
    target.mStartBottomLl = Utils.findRequiredViewAsType(view, R.id.start_bottom_ll, "field 'mStartBottomLl'", 
        LinearLayout.class);
    // clickView is reassigned for each clickable id; the value already stored in a binding field
    // is what unbind uses later.
    clickView = Utils.findRequiredView(view, R.id.head_iv, "field 'mHeadIv' and method 'onClick'");
    target.mHeadIv = Utils.castView(clickView, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    this.mHeadIv = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNickTv = Utils.findRequiredViewAsType(view, R.id.nick_tv, "field 'mNickTv'", TextView.class);
    target.mFocusNumberTv = Utils.findRequiredViewAsType(view, R.id.focus_number_tv, "field 'mFocusNumberTv'", 
        TextView.class);
    clickView = Utils.findRequiredView(view, R.id.focus_tv, "field 'mFocusTv' and method 'onClick'");
    target.mFocusTv = Utils.castView(clickView, R.id.focus_tv, "field 'mFocusTv'", TextView.class);
    this.mFocusTv = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.total_number_tv, "field 'mTotalNumberTv' and method 'onClick'");
    target.mTotalNumberTv = Utils.castView(clickView, R.id.total_number_tv, "field 'mTotalNumberTv'", 
        TextView.class);
    this.mTotalNumberTv = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click method, like this RecyclerView, are only typed and assigned; nothing
    // in this binding keeps them, so unbind just nulls the activity field.
    target.mTopUserRv = Utils.findRequiredViewAsType(view, R.id.top_user_rv, "field 'mTopUserRv'", 
        RecyclerView.class);
    clickView = Utils.findRequiredView(view, R.id.camera_iv, "field 'mCameraIv' and method 'onClick'");
    target.mCameraIv = Utils.castView(clickView, R.id.camera_iv, "field 'mCameraIv'", ImageView.class);
    this.mCameraIv = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mMessageRv, mGiftContainerLl and mTopInfoLl are typed lookups only; a type mismatch in the
    // layout throws here with the quoted field name.
    target.mMessageRv = Utils.findRequiredViewAsType(view, R.id.message_rv, "field 'mMessageRv'", 
        RecyclerView.class);
    target.mGiftContainerLl = Utils.findRequiredViewAsType(view, R.id.gift_container_ll, "field 'mGiftContainerLl'", 
        LinearLayout.class);
    target.mTopInfoLl = Utils.findRequiredViewAsType(view, R.id.top_info_ll, "field 'mTopInfoLl'", 
        LinearLayout.class);
    target.mGifSv = Utils.findRequiredViewAsType(view, R.id.gif_sv, "field 'mGifSv'", SVGAImageView.class);
    // PLVideoView is bound as a plain field, and this binding attaches no listener to it.
    target.videoView = Utils.findRequiredViewAsType(view, R.id.video_view, "field 'videoView'", 
        PLVideoView.class);
    // ivGift, inputTv and ivShare follow the head_iv pattern: one lookup, a typed cast, a binding
    // field and a listener.
    clickView = Utils.findRequiredView(view, R.id.gift_iv, "field 'ivGift' and method 'onClick'");
    target.ivGift = Utils.castView(clickView, R.id.gift_iv, "field 'ivGift'", ImageView.class);
    this.ivGift = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.input_tv, "field 'inputTv' and method 'onClick'");
    target.inputTv = Utils.castView(clickView, R.id.input_tv, "field 'inputTv'", TextView.class);
    this.inputTv = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.share_iv, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(clickView, R.id.share_iv, "field 'ivShare'", ImageView.class);
    this.ivShare = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rrFans = Utils.findRequiredViewAsType(view, R.id.rr_fans, "field 'rrFans'", RelativeLayout.class);
    // From here on, views are bound for clicks only; this binding sets no activity field for them,
    // so its private field is the only reference unbind can use.
    clickView = Utils.findRequiredView(view, R.id.close_iv, "method 'onClick'");
    this.closeIvView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.beauty_tv, "method 'onClick'");
    this.beautyTvView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.camera_tv, "method 'onClick'");
    this.cameraTvView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.start_live_tv, "method 'onClick'");
    this.startLiveTvView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.live_close_iv, "method 'onClick'");
    this.liveCloseIvView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // qq_iv, we_chat_iv, we_circle_iv and qzone_iv all reach the same onClick, so the activity
    // sees only their ids.
    clickView = Utils.findRequiredView(view, R.id.qq_iv, "method 'onClick'");
    this.qqIvView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.we_chat_iv, "method 'onClick'");
    this.weChatIvView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.we_circle_iv, "method 'onClick'");
    this.weCircleIvView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.qzone_iv, "method 'onClick'");
    this.qzoneIvView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.deal_one_tv, "method 'onClick'");
    this.dealOneTvView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // connect_tv is the last required lookup. After it, every field this binding owns is non-null,
    // which unbind relies on when it calls setOnClickListener without null checks.
    clickView = Utils.findRequiredView(view, R.id.connect_tv, "method 'onClick'");
    this.connectTvView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second unbind throws here instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Activity fields are cleared first; listener removal below goes through the binding's own
    // fields, so this order loses no reference.
    target.mContentFl = null;
    target.mFurryCoverIv = null;
    target.mLiveEndTv = null;
    target.mStartLiveFl = null;
    target.mLivingLayoutFl = null;
    target.mCoverIv = null;
    target.mStartBottomLl = null;
    target.mHeadIv = null;
    target.mNickTv = null;
    target.mFocusNumberTv = null;
    target.mFocusTv = null;
    target.mTotalNumberTv = null;
    target.mTopUserRv = null;
    target.mCameraIv = null;
    target.mMessageRv = null;
    target.mGiftContainerLl = null;
    target.mTopInfoLl = null;
    target.mGifSv = null;
    target.videoView = null;
    target.ivGift = null;
    target.inputTv = null;
    target.ivShare = null;
    target.rrFans = null;

    // Clearing the listener detaches the debouncing listener that captured target, so the view no
    // longer reaches the activity.
    this.layoutView.setOnClickListener(null);
    this.layoutView = null;
    this.mHeadIv.setOnClickListener(null);
    this.mHeadIv = null;
    this.mFocusTv.setOnClickListener(null);
    this.mFocusTv = null;
    this.mTotalNumberTv.setOnClickListener(null);
    this.mTotalNumberTv = null;
    this.mCameraIv.setOnClickListener(null);
    this.mCameraIv = null;
    this.ivGift.setOnClickListener(null);
    this.ivGift = null;
    this.inputTv.setOnClickListener(null);
    this.inputTv = null;
    this.ivShare.setOnClickListener(null);
    this.ivShare = null;
    this.closeIvView.setOnClickListener(null);
    this.closeIvView = null;
    this.beautyTvView.setOnClickListener(null);
    this.beautyTvView = null;
    this.cameraTvView.setOnClickListener(null);
    this.cameraTvView = null;
    this.startLiveTvView.setOnClickListener(null);
    this.startLiveTvView = null;
    this.liveCloseIvView.setOnClickListener(null);
    this.liveCloseIvView = null;
    this.qqIvView.setOnClickListener(null);
    this.qqIvView = null;
    this.weChatIvView.setOnClickListener(null);
    this.weChatIvView = null;
    this.weCircleIvView.setOnClickListener(null);
    this.weCircleIvView = null;
    this.qzoneIvView.setOnClickListener(null);
    this.qzoneIvView = null;
    this.dealOneTvView.setOnClickListener(null);
    this.dealOneTvView = null;
    this.connectTvView.setOnClickListener(null);
    this.connectTvView = null;

    // Cleared last, so the guard at the top marks this binding as spent.
    this.target = null;
  }
}
