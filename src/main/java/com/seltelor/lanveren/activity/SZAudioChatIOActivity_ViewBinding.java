/*
 * Wires the audio chat activity to its layout: eighteen views are found by id and written into the
 * activity's fields, and six of them (mute, over, speaker, answer, reward and charges) also get a
 * click listener that forwards to the activity's onClick(View). Every lookup runs in the
 * constructor in one pass, so the source view must already contain each id; unbind clears the
 * fields, detaches the six listeners and drops the target, after which the binding cannot be used
 * again.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.xbywyltjy.ag.R;

public class SZAudioChatIOActivity_ViewBinding<T extends SZAudioChatIOActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these six references is held only so unbind can call setOnClickListener(null) on it;
   * views without a click handler need no such field.
   */
  private View viewRewardIv;

  private View viewMuteTv;

  private View viewSpeakerTv;

  private View viewAnswerTv;

  private View viewOverTv;

  private View viewChargesIv;

  /**
   * findRequiredViewAsType and castView throw when an id is missing or the view is not of the
   * named class, so a layout change that drops or retypes any of these views fails here rather
   * than later.
   */
  public SZAudioChatIOActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bgIv'", ImageView.class);
    // muteTv is both a field and a click source, so one lookup serves both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.mute_tv, "field 'muteTv' and method 'onClick'");
    target.muteTv = Utils.castView(view, R.id.mute_tv, "field 'muteTv'", TextView.class);
    viewMuteTv = view;
    // Repeated taps that come before the listener re-enables itself are dropped, so a quick double
    // tap on mute calls target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The five gift views are fields only; they get no listener here.
    target.mGiftLl = Utils.findRequiredViewAsType(source, R.id.gift_ll, "field 'mGiftLl'", LinearLayout.class);
    target.mGiftHeadIv = Utils.findRequiredViewAsType(source, R.id.gift_head_iv, "field 'mGiftHeadIv'", ImageView.class);
    target.mGiftDesTv = Utils.findRequiredViewAsType(source, R.id.gift_des_tv, "field 'mGiftDesTv'", TextView.class);
    target.mGiftIv = Utils.findRequiredViewAsType(source, R.id.gift_iv, "field 'mGiftIv'", ImageView.class);
    target.mGiftNumberTv = Utils.findRequiredViewAsType(source, R.id.gift_number_tv, "field 'mGiftNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.over_tv, "field 'overTv' and method 'onClick'");
    target.overTv = Utils.castView(view, R.id.over_tv, "field 'overTv'", TextView.class);
    viewOverTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speaker_tv, "field 'speakerTv' and method 'onClick'");
    target.speakerTv = Utils.castView(view, R.id.speaker_tv, "field 'speakerTv'", TextView.class);
    viewSpeakerTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_tv, "field 'answerTv' and method 'onClick'");
    target.answerTv = Utils.castView(view, R.id.answer_tv, "field 'answerTv'", TextView.class);
    viewAnswerTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
    target.chattingTv = Utils.findRequiredViewAsType(source, R.id.chatting_tv, "field 'chattingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reward_iv, "field 'rewardIv' and method 'onClick'");
    target.rewardIv = Utils.castView(view, R.id.reward_iv, "field 'rewardIv'", ImageView.class);
    viewRewardIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id and field names differ here (iv_charges into chargesIv); the message string names the
    // field so a lookup failure points at it.
    view = Utils.findRequiredView(source, R.id.iv_charges, "field 'chargesIv' and method 'onClick'");
    target.chargesIv = Utils.castView(view, R.id.iv_charges, "field 'chargesIv'", ImageView.class);
    viewChargesIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These last two are fields only and need no listener.
    target.mGifSv = Utils.findRequiredViewAsType(source, R.id.gif_sv, "field 'mGifSv'", SVGAImageView.class);
    target.timeCh = Utils.findRequiredViewAsType(source, R.id.time_ch, "field 'timeCh'", Chronometer.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or unbind after the target was cleared, ends here with an exception instead
    // of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bgIv = null;
    target.muteTv = null;
    target.mGiftLl = null;
    target.mGiftHeadIv = null;
    target.mGiftDesTv = null;
    target.mGiftIv = null;
    target.mGiftNumberTv = null;
    target.overTv = null;
    target.speakerTv = null;
    target.answerTv = null;
    target.headIv = null;
    target.nameTv = null;
    target.infoTv = null;
    target.chattingTv = null;
    target.rewardIv = null;
    target.chargesIv = null;
    target.mGifSv = null;
    target.timeCh = null;

    // Removing each listener drops the anonymous class, which holds the final target, so the views
    // no longer keep the activity reachable.
    viewMuteTv.setOnClickListener(null);
    viewMuteTv = null;
    viewOverTv.setOnClickListener(null);
    viewOverTv = null;
    viewSpeakerTv.setOnClickListener(null);
    viewSpeakerTv = null;
    viewAnswerTv.setOnClickListener(null);
    viewAnswerTv = null;
    viewRewardIv.setOnClickListener(null);
    viewRewardIv = null;
    viewChargesIv.setOnClickListener(null);
    viewChargesIv = null;

    this.target = null;
  }
}
