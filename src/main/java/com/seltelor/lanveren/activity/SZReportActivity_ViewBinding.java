/*
 * Binds SZReportActivity's three view fields from the inflated layout and routes clicks on the
 * upload and report views to its onClick through debounced listeners. unbind clears those fields
 * and listeners and may be called only once.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZReportActivity_ViewBinding<T extends SZReportActivity> implements Unbinder {
  protected T target;

  private View uploadIvView;

  private View reportTvView;

  public SZReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type fails here, with the field name in the message.
    target.mEvidenceLl = Utils.findRequiredViewAsType(source, R.id.evidence_ll, "field 'mEvidenceLl'", LinearLayout.class);
    target.mReasonRcv = Utils.findRequiredViewAsType(source, R.id.reason_rcv, "field 'mReasonRcv'", RecyclerView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    uploadIvView = Utils.findRequiredView(source, R.id.upload_iv, "method 'onClick'");
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    uploadIvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    reportTvView = Utils.findRequiredView(source, R.id.report_tv, "method 'onClick'");
    reportTvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEvidenceLl = null;
    target.mReasonRcv = null;
    target.tvHint = null;

    uploadIvView.setOnClickListener(null);
    uploadIvView = null;
    reportTvView.setOnClickListener(null);
    reportTvView = null;

    this.target = null;
  }
}
