/*
 * Binds PasswordActivity's two password fields and finish button from the inflated view, and
 * clears them again on unbind.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class PasswordActivity_ViewBinding<T extends PasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Each required lookup fails at once if its id is missing or has the wrong view type.
   */
  public PasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.password_one_tv = Utils.findRequiredViewAsType(source, R.id.password_one_tv, "field 'password_one_tv'", EditText.class);
    target.password_two_tv = Utils.findRequiredViewAsType(source, R.id.password_two_tv, "field 'password_two_tv'", EditText.class);
    target.finish_tv = Utils.findRequiredViewAsType(source, R.id.finish_tv, "field 'finish_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.password_one_tv = null;
    target.password_two_tv = null;
    target.finish_tv = null;

    // Dropping the target reference ends the binding's hold on the activity.
    this.target = null;
  }
}
