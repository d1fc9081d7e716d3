/*
 * Binds the nine views that UserLevelActivity declares with @BindView from the inflated layout,
 * and nulls them again on unbind. No listeners are set, so unbind only clears the fields and the
 * target reference.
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

public class UserLevelActivity_ViewBinding<T extends UserLevelActivity> implements Unbinder {
  protected T target;

  public UserLevelActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing or the view has another type, instead
    // of leaving a null field to fail later.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", ImageView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ZzHorizontalProgressBar.class);
    target.tv_user_level = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tv_user_level'", TextView.class);
    target.tv_user_gold = Utils.findRequiredViewAsType(source, R.id.tv_user_gold, "field 'tv_user_gold'", TextView.class);
    target.user_rv = Utils.findRequiredViewAsType(source, R.id.user_rv, "field 'user_rv'", RecyclerView.class);
    target.user_level_rv = Utils.findRequiredViewAsType(source, R.id.user_level_rv, "field 'user_level_rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_head = null;
    target.tv_user_name = null;
    target.iv_level = null;
    target.tv_level = null;
    target.pb = null;
    target.tv_user_level = null;
    target.tv_user_gold = null;
    target.user_rv = null;
    target.user_level_rv = null;

    this.target = null;
  }
}
