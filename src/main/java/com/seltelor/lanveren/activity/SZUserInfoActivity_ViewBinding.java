/*
 * Binds SZUserInfoActivity's annotated view fields and click handlers to the inflated layout and
 * clears them again. The constructor looks up each required view by id, casts it to its field's
 * type, and routes send message, send video and the right-hand text to the activity's single
 * onClick. unbind nulls every field and detaches every listener, and it can run only once: a
 * second call throws IllegalStateException.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZUserInfoActivity_ViewBinding<T extends SZUserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so that unbind can detach their click listeners.
   */
  private View sendMessageView;

  private View sendVideoView;

  private View rightTextView;

  public SZUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type, so the layout and the fields must stay in step.
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'mNickTv'", TextView.class);
    target.mGenderIv = Utils.findRequiredViewAsType(source, R.id.gender_iv, "field 'mGenderIv'", ImageView.class);
    target.mOnlineTv = Utils.findRequiredViewAsType(source, R.id.online_tv, "field 'mOnlineTv'", TextView.class);
    target.mOfflineTv = Utils.findRequiredViewAsType(source, R.id.offline_tv, "field 'mOfflineTv'", TextView.class);
    target.mSignTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'mSignTv'", TextView.class);
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'mIdTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
    target.mCityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'mCityTv'", TextView.class);
    target.mHighTv = Utils.findRequiredViewAsType(source, R.id.high_tv, "field 'mHighTv'", TextView.class);
    target.mWeightTv = Utils.findRequiredViewAsType(source, R.id.weight_tv, "field 'mWeightTv'", TextView.class);
    target.mStarTv = Utils.findRequiredViewAsType(source, R.id.star_tv, "field 'mStarTv'", TextView.class);
    target.mJobTv = Utils.findRequiredViewAsType(source, R.id.job_tv, "field 'mJobTv'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", ImageView.class);
    sendMessageView = Utils.findRequiredView(source, R.id.send_message_fl, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two chats
    // or open two menus.
    sendMessageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    sendVideoView = Utils.findRequiredView(source, R.id.send_video_fl, "method 'onClick'");
    sendVideoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    rightTextView = Utils.findRequiredView(source, R.id.right_text, "method 'onClick'");
    rightTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target reference doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeadIv = null;
    target.mNickTv = null;
    target.mGenderIv = null;
    target.mOnlineTv = null;
    target.mOfflineTv = null;
    target.mSignTv = null;
    target.mIdTv = null;
    target.mAgeTv = null;
    target.mCityTv = null;
    target.mHighTv = null;
    target.mWeightTv = null;
    target.mStarTv = null;
    target.mJobTv = null;
    target.tv_level = null;
    target.iv_level = null;

    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    sendVideoView.setOnClickListener(null);
    sendVideoView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    this.target = null;
  }
}
