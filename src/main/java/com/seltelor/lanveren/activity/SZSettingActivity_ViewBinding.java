/*
 * Wires a settings screen's views to fields and click handlers on the given activity, and undoes
 * that wiring on demand. The constructor looks up each view by id in the source view and stores
 * six of them on the activity's fields. It gives seven views a debouncing listener that forwards
 * every click to the activity's single onClick, which must tell them apart by the view passed in.
 * Those seven views are also kept here so unbind can detach their listeners, and unbind may run
 * only once.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZSettingActivity_ViewBinding<T extends SZSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its listener; the other six View fields below serve the same
   * purpose.
   */
  private View soundIvView;

  private View vibrateIvView;

  private View opinionRlView;

  private View exitTvView;

  private View checkRlView;

  private View clearCacheTvView;

  private View blackTvView;

  public SZSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup fails with an error naming the quoted field or method if the id is absent
    // or the view has the wrong type.
    target.mCheckTv = Utils.findRequiredViewAsType(source, R.id.check_tv, "field 'mCheckTv'", TextView.class);
    target.mCacheNumberTv = Utils.findRequiredViewAsType(source, R.id.cache_number_tv, "field 'mCacheNumberTv'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once, untyped, and then cast, so the
    // stored field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.sound_iv, "field 'mSoundIv' and method 'onClick'");
    target.mSoundIv = Utils.castView(view, R.id.sound_iv, "field 'mSoundIv'", ImageView.class);
    soundIvView = view;
    // The debouncing listener ignores rapid repeat clicks before handing the view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.vibrate_iv, "field 'mVibrateIv' and method 'onClick'");
    target.mVibrateIv = Utils.castView(view, R.id.vibrate_iv, "field 'mVibrateIv'", ImageView.class);
    vibrateIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.ivFloat = Utils.findRequiredViewAsType(source, R.id.iv_float, "field 'ivFloat'", ImageView.class);
    target.mLogOutTv = Utils.findRequiredViewAsType(source, R.id.logout_tv, "field 'mLogOutTv'", TextView.class);
    // This view and the four bound after it get only a click listener, with no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.opinion_rl, "method 'onClick'");
    opinionRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_tv, "method 'onClick'");
    exitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_rl, "method 'onClick'");
    checkRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_tv, "method 'onClick'");
    clearCacheTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_tv, "method 'onClick'");
    blackTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching the
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling these fields stops the activity from holding its views after teardown.
    target.mCheckTv = null;
    target.mCacheNumberTv = null;
    target.mSoundIv = null;
    target.mVibrateIv = null;
    target.ivFloat = null;
    target.mLogOutTv = null;

    // Each listener captures the target, so clearing it keeps the views from retaining the
    // activity.
    soundIvView.setOnClickListener(null);
    soundIvView = null;
    vibrateIvView.setOnClickListener(null);
    vibrateIvView = null;
    opinionRlView.setOnClickListener(null);
    opinionRlView = null;
    exitTvView.setOnClickListener(null);
    exitTvView = null;
    checkRlView.setOnClickListener(null);
    checkRlView = null;
    clearCacheTvView.setOnClickListener(null);
    clearCacheTvView = null;
    blackTvView.setOnClickListener(null);
    blackTvView = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
