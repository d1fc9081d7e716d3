/*
 * Binds the pager of SZActorPagerActivity. The constructor finds R.id.pager_vv in source, requires
 * it to be an SZYViewPager and stores it in pagerVv. unbind sets that field and the target back to
 * null, and throws if it is called a second time.
 */
package com.seltelor.lanveren.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltelor.lanveren.view.viewpager.SZYViewPager;
import com.xbywyltjy.ag.R;

public class SZActorPagerActivity_ViewBinding<T extends SZActorPagerActivity> implements Unbinder {
  protected T target;

  public SZActorPagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pagerVv = Utils.findRequiredViewAsType(source, R.id.pager_vv, "field 'pagerVv'", SZYViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pagerVv = null;

    this.target = null;
  }
}
