/*
 * Binds views from an inflated layout onto fields of an actor-info activity and wires four
 * clickable views to that activity's single onClick handler. The constructor looks up each view by
 * resource id and fails at once if one is missing or of the wrong type. It keeps references to the
 * clickable views so that unbind can detach their listeners. unbind is meant to run once, after
 * construction: it nulls every bound field, removes the listeners and drops the target, so a
 * second call throws.
 */
package com.seltelor.lanveren.pause;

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

public class SZPauseActorInfoOneActivity_ViewBinding<T extends SZPauseActorInfoOneActivity> implements Unbinder {
  /**
   * Stays set while bindings are live; unbind nulls it last, and that null is what its guard uses
   * to detect a repeated call.
   */
  protected T target;

  /**
   * This and the next three fields hold each view that got a click listener, so unbind can remove
   * exactly those listeners later.
   */
  private View viewBackFl;

  private View viewDianFl;

  private View viewTextChatIv;

  private View viewChatTv;

  public SZPauseActorInfoOneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as a scratch variable for each clickable lookup before the result is copied into its
    // dedicated field.
    View view;
    // The quoted description only feeds the exception message raised when the id is absent from
    // the layout or the view cannot be cast.
    target.mMZBannerView = Utils.findRequiredViewAsType(source, R.id.my_banner, "field 'mMZBannerView'", SZMZBannerView.class);
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mContentVp'", ViewPager.class);
    target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'mNickTv'", TextView.class);
    target.mJobTv = Utils.findRequiredViewAsType(source, R.id.job_tv, "field 'mJobTv'", TextView.class);
    target.mFansNumberTv = Utils.findRequiredViewAsType(source, R.id.fans_number_tv, "field 'mFansNumberTv'", TextView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
    target.mSignTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'mSignTv'", TextView.class);
    target.mTitleNickTv = Utils.findRequiredViewAsType(source, R.id.title_nick_tv, "field 'mTitleNickTv'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mTitleTb = Utils.findRequiredViewAsType(source, R.id.title_tb, "field 'mTitleTb'", Toolbar.class);
    target.mDianWhiteIv = Utils.findRequiredViewAsType(source, R.id.dian_white_iv, "field 'mDianWhiteIv'", ImageView.class);
    target.mDianBlackIv = Utils.findRequiredViewAsType(source, R.id.dian_black_iv, "field 'mDianBlackIv'", ImageView.class);
    target.mBackWhiteIv = Utils.findRequiredViewAsType(source, R.id.back_white_iv, "field 'mBackWhiteIv'", ImageView.class);
    target.mBackBlackIv = Utils.findRequiredViewAsType(source, R.id.back_black_iv, "field 'mBackBlackIv'", ImageView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mLinearLayoutChat = Utils.findRequiredViewAsType(source, R.id.ll_bottom_chat, "field 'mLinearLayoutChat'", LinearLayout.class);
    // A plain required lookup with no cast is enough here, because only setOnClickListener from
    // View is needed.
    view = Utils.findRequiredView(source, R.id.back_fl, "method 'onClick'");
    viewBackFl = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views call the same onClick, so the activity has to tell them apart
        // from the view it receives.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dian_fl, "method 'onClick'");
    viewDianFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_chat_iv, "method 'onClick'");
    viewTextChatIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_tv, "method 'onClick'");
    viewChatTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the null check and the clearing below act on one reference.
    T target = this.target;
    // Reached on a second unbind call, because the last step of a successful unbind sets the field
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMZBannerView = null;
    target.mContentVp = null;
    target.mNickTv = null;
    target.mJobTv = null;
    target.mFansNumberTv = null;
    target.mStatusTv = null;
    target.mAgeTv = null;
    target.mSignTv = null;
    target.mTitleNickTv = null;
    target.mTabLayout = null;
    target.mTitleTb = null;
    target.mDianWhiteIv = null;
    target.mDianBlackIv = null;
    target.mBackWhiteIv = null;
    target.mBackBlackIv = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mLinearLayoutChat = null;

    // Removing the listener breaks the anonymous listener's reference to the activity, so these
    // views no longer keep it reachable.
    viewBackFl.setOnClickListener(null);
    viewBackFl = null;
    viewDianFl.setOnClickListener(null);
    viewDianFl = null;
    viewTextChatIv.setOnClickListener(null);
    viewTextChatIv = null;
    viewChatTv.setOnClickListener(null);
    viewChatTv = null;

    // Done only after every other reference is cleared, so a failure partway through does not mark
    // the binding as finished.
    this.target = null;
  }
}
