/*
 * Binds PushDialogActivity's photo, profile text fields, reload and chat buttons and back image
 * from the inflated view. On unbind it nulls all of them and drops its reference to the activity.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class PushDialogActivity_ViewBinding<T extends PushDialogActivity> implements Unbinder {
  protected T target;

  /**
   * Each required lookup fails immediately when its id is absent or has the wrong type, so no
   * field is left null after construction.
   */
  public PushDialogActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_push_img = Utils.findRequiredViewAsType(source, R.id.iv_push_img, "field 'iv_push_img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_constellatory = Utils.findRequiredViewAsType(source, R.id.tv_constellatory, "field 'tv_constellatory'", TextView.class);
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.tv_sj = Utils.findRequiredViewAsType(source, R.id.tv_sj, "field 'tv_sj'", TextView.class);
    // The ten fields bound here match the ten that unbind clears below.
    target.tv_sp = Utils.findRequiredViewAsType(source, R.id.tv_sp, "field 'tv_sp'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_push_img = null;
    target.tv_name = null;
    target.tv_age = null;
    target.tv_constellatory = null;
    target.tv_height = null;
    target.tv_weight = null;
    target.tv_sign = null;
    target.tv_sj = null;
    target.tv_sp = null;
    target.iv_back = null;

    // Clearing the target last lets the guard above detect any repeat unbind.
    this.target = null;
  }
}
