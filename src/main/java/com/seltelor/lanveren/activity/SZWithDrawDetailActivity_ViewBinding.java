/*
 * Looks up a list, a refresh layout and four text views in the given root view, stores them in the
 * activity's fields, and sends taps on the year row to the activity's onClick. The constructor
 * does all the wiring; unbind clears it and throws if it is called again.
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

public class SZWithDrawDetailActivity_ViewBinding<T extends SZWithDrawDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener, since the year row has no field on the
   * activity.
   */
  private View yearLlView;

  public SZWithDrawDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mNoHistoryTv = Utils.findRequiredViewAsType(source, R.id.no_history_tv, "field 'mNoHistoryTv'", TextView.class);
    target.mYearTv = Utils.findRequiredViewAsType(source, R.id.year_tv, "field 'mYearTv'", TextView.class);
    target.mMonthTv = Utils.findRequiredViewAsType(source, R.id.month_tv, "field 'mMonthTv'", TextView.class);
    target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'mNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.year_ll, "method 'onClick'");
    yearLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentRv = null;
    target.mRefreshLayout = null;
    target.mNoHistoryTv = null;
    target.mYearTv = null;
    target.mMonthTv = null;
    target.mNumberTv = null;

    yearLlView.setOnClickListener(null);
    yearLlView = null;

    this.target = null;
  }
}
