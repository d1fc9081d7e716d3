package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.xbywyltjy.ag.R;

public class SecurityActivity_ViewBinding<T extends SecurityActivity> implements Unbinder {
  protected T target;

  private View passRlView;

  private View phoneRlView;

  private View wxRlView;

  public SecurityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mobile_tv = b_2.c(source, R.id.mobile_tv, "field 'mobile_tv'", TextView.class);
    target.wx_tv = b_2.c(source, R.id.wx_tv, "field 'wx_tv'", TextView.class);
    target.pass_tv = b_2.c(source, R.id.pass_tv, "field 'pass_tv'", TextView.class);
    view = b_2.b(source, R.id.pass_rl, "field 'pass_rl' and method 'onClick'");
    target.pass_rl = b_2.a(view, R.id.pass_rl, "field 'pass_rl'", RelativeLayout.class);
    passRlView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = b_2.b(source, R.id.phone_rl, "method 'onClick'");
    phoneRlView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = b_2.b(source, R.id.wx_rl, "method 'onClick'");
    wxRlView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mobile_tv = null;
    target.wx_tv = null;
    target.pass_tv = null;
    target.pass_rl = null;

    passRlView.setOnClickListener(null);
    passRlView = null;
    phoneRlView.setOnClickListener(null);
    phoneRlView = null;
    wxRlView.setOnClickListener(null);
    wxRlView = null;

    this.target = null;
  }
}
