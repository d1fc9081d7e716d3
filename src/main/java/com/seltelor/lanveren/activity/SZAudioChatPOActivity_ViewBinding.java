/*
 * Binds the activity's @BindView fields and @OnClick handler to the inflated layout in the form
 * ButterKnife expects. The constructor looks up each required view by id and casts it to the
 * field's type, and the four buttons get listeners that forward to target.onClick. unbind nulls
 * those fields and detaches the listeners. It may run only once, and a second call throws
 * IllegalStateException.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZAudioChatPOActivity_ViewBinding<T extends SZAudioChatPOActivity> implements Unbinder {
  protected T target;

  /**
   * The four button views are kept so unbind can detach their listeners after the target's fields
   * are nulled.
   */
  private View muteView;
  private View overView;
  private View speakerView;
  private View answerView;

  public SZAudioChatPOActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.bgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bgIv'", ImageView.class);
    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.mute_tv, "field 'muteTv' and method 'onClick'");
    target.muteTv = Utils.castView(view, R.id.mute_tv, "field 'muteTv'", TextView.class);
    muteView = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one has been reset,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.over_tv, "field 'overTv' and method 'onClick'");
    target.overTv = Utils.castView(view, R.id.over_tv, "field 'overTv'", TextView.class);
    overView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speaker_tv, "field 'speakerTv' and method 'onClick'");
    target.speakerTv = Utils.castView(view, R.id.speaker_tv, "field 'speakerTv'", TextView.class);
    speakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_tv, "field 'answerTv' and method 'onClick'");
    target.answerTv = Utils.castView(view, R.id.answer_tv, "field 'answerTv'", TextView.class);
    answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
    target.chattingTv = Utils.findRequiredViewAsType(source, R.id.chatting_tv, "field 'chattingTv'", TextView.class);
    target.timeCh = Utils.findRequiredViewAsType(source, R.id.time_ch, "field 'timeCh'", Chronometer.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bgIv = null;
    target.muteTv = null;
    target.overTv = null;
    target.speakerTv = null;
    target.answerTv = null;
    target.headIv = null;
    target.nameTv = null;
    target.infoTv = null;
    target.chattingTv = null;
    target.timeCh = null;

    // Detaching the listeners stops the views from keeping the activity reachable through these
    // anonymous classes.
    muteView.setOnClickListener(null);
    muteView = null;
    overView.setOnClickListener(null);
    overView = null;
    speakerView.setOnClickListener(null);
    speakerView = null;
    answerView.setOnClickListener(null);
    answerView = null;

    this.target = null;
  }
}
