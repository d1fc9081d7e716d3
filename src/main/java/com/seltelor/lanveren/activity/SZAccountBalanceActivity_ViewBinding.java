/*
 * Binds an account-balance screen's views to an activity by id, following the Butter Knife
 * pattern. The constructor finds each required view in the source hierarchy, casts it and stores
 * it in a field of the target. It also routes clicks on the year row to the target's onClick
 * through a debouncing listener. unbind undoes all of this and may run only once per binding.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xbywyltjy.ag.R;

public class SZAccountBalanceActivity_ViewBinding<T extends SZAccountBalanceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; the target holds no field for this view.
   */
  private View yearLlView;

  public SZAccountBalanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Fails with the quoted field name if the id is missing from source or the view has another
    // type.
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mYearTv = Utils.findRequiredViewAsType(source, R.id.year_tv, "field 'mYearTv'", TextView.class);
    target.mMonthTv = Utils.findRequiredViewAsType(source, R.id.month_tv, "field 'mMonthTv'", TextView.class);
    target.mLeftNumberTv = Utils.findRequiredViewAsType(source, R.id.left_number_tv, "field 'mLeftNumberTv'", TextView.class);
    target.mIncomeTv = Utils.findRequiredViewAsType(source, R.id.income_tv, "field 'mIncomeTv'", TextView.class);
    target.mOutComeTv = Utils.findRequiredViewAsType(source, R.id.out_come_tv, "field 'mOutComeTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.year_ll, "method 'onClick'");
    yearLlView = view;
    // The debouncing wrapper drops rapid repeat clicks, so onClick is not run twice for one double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentRv = null;
    target.mRefreshLayout = null;
    target.mYearTv = null;
    target.mMonthTv = null;
    target.mLeftNumberTv = null;
    target.mIncomeTv = null;
    target.mOutComeTv = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    yearLlView.setOnClickListener(null);
    yearLlView = null;

    this.target = null;
  }
}
