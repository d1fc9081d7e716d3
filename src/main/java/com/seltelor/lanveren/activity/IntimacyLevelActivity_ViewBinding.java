/*
 * Binds the views of the intimacy level screen into fields of an IntimacyLevelActivity and
 * releases them again, following ButterKnife's Unbinder contract. The constructor looks up each
 * view by resource id inside the given source view and stores it on the target. unbind clears
 * those same fields and then drops the target, so each binding can be unbound only once.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class IntimacyLevelActivity_ViewBinding<T extends IntimacyLevelActivity> implements Unbinder {
  /**
   * Held so unbind can reach the fields; it becomes null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of another class makes ButterKnife throw at
   * bind time, and the quoted field name is what appears in that error message.
   */
  public IntimacyLevelActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", ImageView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ZzHorizontalProgressBar.class);
    target.tv_user_level = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tv_user_level'", TextView.class);
    target.tv_user_gold = Utils.findRequiredViewAsType(source, R.id.tv_user_gold, "field 'tv_user_gold'", TextView.class);
    target.user_rv = Utils.findRequiredViewAsType(source, R.id.user_rv, "field 'user_rv'", RecyclerView.class);
    target.iv_levels = Utils.findRequiredViewAsType(source, R.id.iv_levels, "field 'iv_levels'", ImageView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_right_id = Utils.findRequiredViewAsType(source, R.id.tv_right_id, "field 'tv_right_id'", TextView.class);
    target.tv_right_user_name = Utils.findRequiredViewAsType(source, R.id.tv_right_user_name, "field 'tv_right_user_name'", TextView.class);
    target.iv_right_head = Utils.findRequiredViewAsType(source, R.id.iv_right_head, "field 'iv_right_head'", ImageView.class);
    target.user_level_rv = Utils.findRequiredViewAsType(source, R.id.user_level_rv, "field 'user_level_rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from holding references to the views after unbinding.
    target.iv_head = null;
    target.tv_user_name = null;
    target.iv_level = null;
    target.tv_level = null;
    target.pb = null;
    target.tv_user_level = null;
    target.tv_user_gold = null;
    target.user_rv = null;
    target.iv_levels = null;
    target.tv_id = null;
    target.tv_right_id = null;
    target.tv_right_user_name = null;
    target.iv_right_head = null;
    target.user_level_rv = null;

    this.target = null;
  }
}
