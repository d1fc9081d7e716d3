/*
 * Fills view fields on the target activity from a source view tree and puts a debounced click
 * listener on each of fifteen views, every one forwarding to the activity's single onClick(View).
 * The constructor makes each lookup in turn and stops at the first id it cannot find. Each
 * clickable view is also kept in a private field of the binder, so that unbind can remove every
 * listener. unbind nulls the activity's fields, detaches and drops the listener views, and finally
 * drops the target, which makes a later call fail.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

/**
 * The bound T may be the activity or a subclass of it. Bindings count as live while target is
 * non-null.
 */
public class SZModifyUserInfoActivity_ViewBinding<T extends SZModifyUserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The fifteen view fields below each hold a view whose listener this binder set. Most of those
   * views, such as the job, age and city rows, get no field on the target. The submit, upload and
   * tag views do get target fields, but unbind clears those before it detaches listeners. So these
   * fields are what unbind uses to reach the listeners.
   */
  private View submitView;

  private View uploadView;

  private View tagView;

  private View jobView;

  private View ageView;

  private View highView;

  private View bodyView;

  private View starView;

  private View cityView;

  private View headView;

  private View phoneView;

  private View nickView;

  private View weChatView;

  private View signView;

  private View qqView;

  /**
   * Each findRequired lookup throws IllegalStateException, quoting the description string, when
   * its id is absent from source. A layout that lacks any of these ids therefore fails here, and
   * the target fields assigned before that point stay set.
   */
  public SZModifyUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'mNickTv'", TextView.class);
    target.mJobTv = Utils.findRequiredViewAsType(source, R.id.job_tv, "field 'mJobTv'", TextView.class);
    target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.mobile_tv, "field 'mMobileTv'", TextView.class);
    target.mWeChatTv = Utils.findRequiredViewAsType(source, R.id.we_chat_tv, "field 'mWeChatTv'", TextView.class);
    target.mHighTv = Utils.findRequiredViewAsType(source, R.id.high_tv, "field 'mHighTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
    target.mBodyTv = Utils.findRequiredViewAsType(source, R.id.body_tv, "field 'mBodyTv'", TextView.class);
    target.mStarTv = Utils.findRequiredViewAsType(source, R.id.star_tv, "field 'mStarTv'", TextView.class);
    target.mCityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'mCityTv'", TextView.class);
    target.mTagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'mTagTv'", TextView.class);
    target.mSignTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'mSignTv'", TextView.class);
    target.mQqTv = Utils.findRequiredViewAsType(source, R.id.qq_chat_tv, "field 'mQqTv'", TextView.class);
    // A view that is both a target field and a click source is found once as a plain View. It is
    // then cast for the field, and the same object receives the listener.
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = Utils.castView(view, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    submitView = view;
    // Every listener in this constructor passes the clicked view to one onClick, so the activity
    // must branch on v's id to tell the fifteen sources apart. The debouncing base class filters
    // rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEvidenceRv = Utils.findRequiredViewAsType(source, R.id.evidence_rv, "field 'mEvidenceRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.upload_iv, "field 'mUploadIv' and method 'onClick'");
    target.mUploadIv = Utils.castView(view, R.id.upload_iv, "field 'mUploadIv'", ImageView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTagLl = Utils.findRequiredViewAsType(source, R.id.tags_ll, "field 'mTagLl'", LinearLayout.class);
    target.mHeadImgIv = Utils.findRequiredViewAsType(source, R.id.head_img_iv, "field 'mHeadImgIv'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", LinearLayout.class);
    // Of the clickable layouts, only the tag row is also handed to the activity as a field.
    view = Utils.findRequiredView(source, R.id.tag_rl, "field 'tag_rl' and method 'onClick'");
    target.tag_rl = Utils.castView(view, R.id.tag_rl, "field 'tag_rl'", RelativeLayout.class);
    tagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, views are bound only for clicks. The binder field set on the next line is the
    // only reference unbind later uses to detach each one.
    view = Utils.findRequiredView(source, R.id.job_ll, "method 'onClick'");
    jobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.age_rl, "method 'onClick'");
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.high_rl, "method 'onClick'");
    highView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.body_rl, "method 'onClick'");
    bodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_rl, "method 'onClick'");
    starView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.city_rl, "method 'onClick'");
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_ll, "method 'onClick'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_rl, "method 'onClick'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nick_rl, "method 'onClick'");
    nickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.we_chat_rl, "method 'onClick'");
    weChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_rl, "method 'onClick'");
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_rl, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null target serves as the already-cleared flag, so a second unbind throws instead of
    // dereferencing listener views that were nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields stops the activity from holding views of a tree it no longer uses.
    target.mNickTv = null;
    target.mJobTv = null;
    target.mMobileTv = null;
    target.mWeChatTv = null;
    target.mHighTv = null;
    target.mAgeTv = null;
    target.mBodyTv = null;
    target.mStarTv = null;
    target.mCityTv = null;
    target.mTagTv = null;
    target.mSignTv = null;
    target.mQqTv = null;
    target.mSubmitTv = null;
    target.mEvidenceRv = null;
    target.mUploadIv = null;
    target.mTagLl = null;
    target.mHeadImgIv = null;
    target.mScrollView = null;
    target.tag_rl = null;

    // Each pair removes the listener, which captures target, and then drops the binder's own view
    // reference. After this, neither the views nor the binder keep the activity reachable through
    // these listeners.
    submitView.setOnClickListener(null);
    submitView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    tagView.setOnClickListener(null);
    tagView = null;
    jobView.setOnClickListener(null);
    jobView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    highView.setOnClickListener(null);
    highView = null;
    bodyView.setOnClickListener(null);
    bodyView = null;
    starView.setOnClickListener(null);
    starView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    headView.setOnClickListener(null);
    headView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    nickView.setOnClickListener(null);
    nickView = null;
    weChatView.setOnClickListener(null);
    weChatView = null;
    signView.setOnClickListener(null);
    signView = null;
    qqView.setOnClickListener(null);
    qqView = null;

    // Cleared last, and this is the value the check at the top of unbind reads to reject repeat
    // calls.
    this.target = null;
  }
}
