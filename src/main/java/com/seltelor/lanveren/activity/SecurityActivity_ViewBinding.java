/*
 * Wires SecurityActivity's annotated views and click handler to an inflated layout and undoes the
 * wiring on unbind. The constructor looks up each required view by id and stores the three labels
 * and the password row in the activity. It keeps the three clickable rows so their listeners can
 * be removed later. Every row click calls the activity's single onClick, which switches on the
 * view id.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SecurityActivity_ViewBinding<T extends SecurityActivity> implements Unbinder {
  protected T target;

  private View passRlView;

  private View phoneRlView;

  private View wxRlView;

  public SecurityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mobile_tv = Utils.findRequiredViewAsType(source, R.id.mobile_tv, "field 'mobile_tv'", TextView.class);
    target.wx_tv = Utils.findRequiredViewAsType(source, R.id.wx_tv, "field 'wx_tv'", TextView.class);
    target.pass_tv = Utils.findRequiredViewAsType(source, R.id.pass_tv, "field 'pass_tv'", TextView.class);
    // pass_rl is both a field and a click target, so one lookup serves both; phone_rl and wx_rl
    // are looked up only for their listeners.
    view = Utils.findRequiredView(source, R.id.pass_rl, "field 'pass_rl' and method 'onClick'");
    target.pass_rl = Utils.castView(view, R.id.pass_rl, "field 'pass_rl'", RelativeLayout.class);
    passRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_rl, "method 'onClick'");
    phoneRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_rl, "method 'onClick'");
    wxRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mobile_tv = null;
    target.wx_tv = null;
    target.pass_tv = null;
    target.pass_rl = null;

    // Listeners are cleared so the rows no longer hold the activity through target.
    passRlView.setOnClickListener(null);
    passRlView = null;
    phoneRlView.setOnClickListener(null);
    phoneRlView = null;
    wxRlView.setOnClickListener(null);
    wxRlView = null;

    this.target = null;
  }
}
