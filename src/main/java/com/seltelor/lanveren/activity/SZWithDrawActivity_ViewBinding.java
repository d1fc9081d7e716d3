/*
 * Connects a withdrawal screen's layout to its activity: ten views go onto activity fields, and
 * five tappable views forward clicks to the activity's single onClick(View). The constructor must
 * run before the activity reads those fields. unbind then clears the fields and listeners and is
 * valid only once. Because the activity receives the clicked View, it must tell the five sources
 * apart by the view itself, for example by its id.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class SZWithDrawActivity_ViewBinding<T extends SZWithDrawActivity> implements Unbinder {
  protected T target;

  /**
   * The five click sources are kept here, not on the activity, so that unbind can detach their
   * listeners later.
   */
  private View alipayLlView;

  private View weChatLlView;

  private View withDrawTvView;

  private View bindTvView;

  private View rightTextView;

  public SZWithDrawActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mGoldTv = Utils.findRequiredViewAsType(source, R.id.gold_tv, "field 'mGoldTv'", TextView.class);
    target.mAlipayIv = Utils.findRequiredViewAsType(source, R.id.alipay_iv, "field 'mAlipayIv'", ImageView.class);
    // The two look-ups without a type, here and for mWeChatV, return a plain View, so no cast is
    // checked for them.
    target.mAlipayV = Utils.findRequiredView(source, R.id.alipay_v, "field 'mAlipayV'");
    target.mWeChatIv = Utils.findRequiredViewAsType(source, R.id.we_chat_iv, "field 'mWeChatIv'", ImageView.class);
    target.mWeChatV = Utils.findRequiredView(source, R.id.we_chat_v, "field 'mWeChatV'");
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    target.mNeedGoldTv = Utils.findRequiredViewAsType(source, R.id.need_gold_tv, "field 'mNeedGoldTv'", TextView.class);
    target.mNoAccountTv = Utils.findRequiredViewAsType(source, R.id.no_account_tv, "field 'mNoAccountTv'", TextView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'mNickNameTv'", TextView.class);
    target.mRealNameTv = Utils.findRequiredViewAsType(source, R.id.real_name_tv, "field 'mRealNameTv'", TextView.class);
    // The description names the method instead of a field, so a missing view produces an error
    // that points at the click binding.
    alipayLlView = Utils.findRequiredView(source, R.id.alipay_ll, "method 'onClick'");
    // The debouncing listener drops a click that arrives before clicks are re-enabled on the main
    // thread. That gate is shared by all such listeners, so two fast taps on different views here
    // deliver only the first. Target is declared final so these inner classes can capture it.
    alipayLlView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    weChatLlView = Utils.findRequiredView(source, R.id.we_chat_ll, "method 'onClick'");
    weChatLlView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    withDrawTvView = Utils.findRequiredView(source, R.id.with_draw_tv, "method 'onClick'");
    withDrawTvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    bindTvView = Utils.findRequiredView(source, R.id.bind_tv, "method 'onClick'");
    bindTvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    rightTextView = Utils.findRequiredView(source, R.id.right_text, "method 'onClick'");
    rightTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check blocks a second unbind, which would otherwise fail later on the already-null
    // click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGoldTv = null;
    target.mAlipayIv = null;
    target.mAlipayV = null;
    target.mWeChatIv = null;
    target.mWeChatV = null;
    target.mContentRv = null;
    target.mNeedGoldTv = null;
    target.mNoAccountTv = null;
    target.mNickNameTv = null;
    target.mRealNameTv = null;

    // Each listener is cleared before its reference is dropped. Otherwise the view would keep the
    // listener, and through it the activity, reachable after unbinding.
    alipayLlView.setOnClickListener(null);
    alipayLlView = null;
    weChatLlView.setOnClickListener(null);
    weChatLlView = null;
    withDrawTvView.setOnClickListener(null);
    withDrawTvView = null;
    bindTvView.setOnClickListener(null);
    bindTvView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    this.target = null;
  }
}
