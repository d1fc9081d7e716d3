/*
 * Resolves the activity's text, image, layout, pager, tab, toolbar and banner views by ID from an
 * inflated root and assigns them to the target's fields. It also gives eight views a debounced
 * click listener, and every one of them forwards to the target's single onClick(View), which must
 * tell the clicks apart by the view it receives. Three of the clickable views are also stored on
 * the target, while the other five are kept only in this binding's private fields. Those eight
 * saved references let unbind detach every listener before it releases the target, and unbind may
 * run at most once.
 */
package com.seltelor.lanveren.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltelor.lanveren.banner.SZMZBannerView;
import com.xbywyltjy.ag.R;

public class SZActorInfoOneActivity_ViewBinding<T extends SZActorInfoOneActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind, so a null value means the binding has
   * already been cleared.
   */
  protected T target;

  /**
   * These eight click-view fields exist only so unbind can remove each listener later. Without
   * them, the views wired purely for clicks could not be reached again.
   */
  private View qqIvClickView;

  private View weixinIvClickView;

  private View followIvClickView;

  private View backFlClickView;

  private View dianFlClickView;

  private View textChatIvClickView;

  private View giftIvClickView;

  private View chatTvClickView;

  public SZActorInfoOneActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Any lookup here throws IllegalStateException if source lacks the ID or the view is not the
    // requested class. The quoted string only feeds that error message.
    target.mMZBannerView = Utils.findRequiredViewAsType(source,R.id.my_banner,"field 'mMZBannerView'", SZMZBannerView.class);
    target.mContentVp = Utils.findRequiredViewAsType(source,R.id.content_vp,"field 'mContentVp'", ViewPager.class);
    target.mNickTv = Utils.findRequiredViewAsType(source,R.id.nick_tv,"field 'mNickTv'", TextView.class);
    target.friend_tv = Utils.findRequiredViewAsType(source,R.id.friend_tv,"field 'friend_tv'", TextView.class);
    target.fans_tv = Utils.findRequiredViewAsType(source,R.id.fans_tv, "field 'fans_tv'", TextView.class);
    target.follow_tv = Utils.findRequiredViewAsType(source, R.id.follow_tv, "field 'follow_tv'", TextView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source,R.id.status_tv,"field 'mStatusTv'", TextView.class);
    target.mTitleNickTv = Utils.findRequiredViewAsType(source,R.id.title_nick_tv,"field 'mTitleNickTv'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source,R.id.tabs,"field 'mTabLayout'", TabLayout.class);
    target.mTitleTb = Utils.findRequiredViewAsType(source,R.id.title_tb,"field 'mTitleTb'", Toolbar.class);
    target.mDianWhiteIv = Utils.findRequiredViewAsType(source,R.id.dian_white_iv,"field 'mDianWhiteIv'", ImageView.class);
    target.mDianBlackIv = Utils.findRequiredViewAsType(source,R.id.dian_black_iv,"field 'mDianBlackIv'", ImageView.class);
    target.mBackWhiteIv = Utils.findRequiredViewAsType(source,R.id.back_white_iv,"field 'mBackWhiteIv'", ImageView.class);
    target.mBackBlackIv = Utils.findRequiredViewAsType(source,R.id.back_black_iv,"field 'mBackBlackIv'", ImageView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source,R.id.toolbar_layout,"field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source,R.id.appbar_layout,"field 'mAppBarLayout'", AppBarLayout.class);
    target.mLivingTv = Utils.findRequiredViewAsType(source,R.id.living_tv,"field 'mLivingTv'", TextView.class);
    target.mIdCardTv = Utils.findRequiredViewAsType(source,R.id.id_card_tv, "field 'mIdCardTv'", TextView.class);
    target.price_tv = Utils.findRequiredViewAsType(source,R.id.price_tv, "field 'price_tv'", TextView.class);

    // view is reused for each clickable entry in a fixed sequence: it is found untyped, optionally
    // cast into a target field, saved for unbind, and then given its listener.
    View view;
    // The description names both the field and the method, so a missing qq_iv is reported against
    // both bindings.
    view = Utils.findRequiredView(source,R.id.qq_iv,"field 'qqIv' and method 'onClick'");
    target.qqIv = Utils.castView(view,R.id.qq_iv,"field 'qqIv'", ImageView.class);
    qqIvClickView = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind removes the listener. DebouncingOnClickListener drops rapid repeat clicks before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The target field here is wexinIv while the ID is weixin_iv. The quoted text follows the
    // field name.
    view = Utils.findRequiredView(source,R.id.weixin_iv,"field 'wexinIv' and method 'onClick'");
    target.wexinIv = Utils.castView(view, R.id.weixin_iv, "field 'wexinIv'", ImageView.class);
    weixinIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_iv, "field 'follow_iv' and method 'onClick'");
    target.follow_iv = Utils.castView(view, R.id.follow_iv, "field 'follow_iv'", ImageView.class);
    followIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // These five views get no listener, so they need no saved reference for unbind.
    target.iv_level = Utils.findRequiredViewAsType(source,R.id.iv_level,"field 'iv_level'", ImageView.class);
    target.ll_show = Utils.findRequiredViewAsType(source,R.id.ll_show, "field 'll_show'", LinearLayout.class);
    target.iv_img = Utils.findRequiredViewAsType(source,R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.ll_f_show = Utils.findRequiredViewAsType(source,R.id.ll_f_show, "field 'll_f_show'", LinearLayout.class);
    target.iv_f_img = Utils.findRequiredViewAsType(source,R.id.iv_f_img,"field 'iv_f_img'", ImageView.class);

    // Only the listener is attached from this point on, and no target field is written.
    // backFlClickView and the four fields after it are therefore the only handles unbind has on
    // these views.
    view = Utils.findRequiredView(source,R.id.back_fl,"method 'onClick'");
    backFlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source,R.id.dian_fl,"method 'onClick'");
    dianFlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source,R.id.text_chat_iv,"method 'onClick'");
    textChatIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source,R.id.gift_iv,"method 'onClick'");
    giftIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // chat_tv is the last of the eight listeners, and each of them routes to the same
    // target.onClick.
    view = Utils.findRequiredView(source,R.id.chat_tv,"method 'onClick'");
    chatTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Works in three stages: it nulls the target's view fields, then clears each saved view's
    // listener, and finally drops the target itself. Running it twice throws because target is
    // already null.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMZBannerView = null;
    target.mContentVp = null;
    target.mNickTv = null;
    target.friend_tv = null;
    target.fans_tv = null;
    target.follow_tv = null;
    target.mStatusTv = null;
    target.mTitleNickTv = null;
    target.mTabLayout = null;
    target.mTitleTb = null;
    target.mDianWhiteIv = null;
    target.mDianBlackIv = null;
    target.mBackWhiteIv = null;
    target.mBackBlackIv = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mLivingTv = null;
    target.mIdCardTv = null;
    target.price_tv = null;
    target.qqIv = null;
    target.wexinIv = null;
    target.follow_iv = null;

    // These five fields had no listener, so nulling them is all they need.
    target.iv_level = null;
    target.ll_show = null;
    target.iv_img = null;
    target.ll_f_show = null;
    target.iv_f_img = null;

    // Setting each listener to null removes the anonymous object that captured target, so the
    // views stop holding the activity. Each saved view is then dropped as well.
    qqIvClickView.setOnClickListener(null);
    qqIvClickView = null;
    weixinIvClickView.setOnClickListener(null);
    weixinIvClickView = null;
    followIvClickView.setOnClickListener(null);
    followIvClickView = null;
    backFlClickView.setOnClickListener(null);
    backFlClickView = null;
    dianFlClickView.setOnClickListener(null);
    dianFlClickView = null;
    textChatIvClickView.setOnClickListener(null);
    textChatIvClickView = null;
    giftIvClickView.setOnClickListener(null);
    giftIvClickView = null;
    chatTvClickView.setOnClickListener(null);
    chatTvClickView = null;

    // Nulling target last both releases the activity and arms the guard above against a repeated
    // unbind.
    this.target = null;
  }
}
