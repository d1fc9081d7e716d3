/*
 * Connects SZWaitActorActivity to its layout. The constructor finds each required view by id,
 * stores it in the matching activity field, and routes clicks on the camera toggle, accept and
 * hang-up views to the activity's onClick through debouncing listeners. It keeps those three
 * clickable views so unbind can detach their listeners, clear every field it set and drop the
 * target.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoView;
import com.xbywyltjy.ag.R;

public class SZWaitActorActivity_ViewBinding<T extends SZWaitActorActivity> implements Unbinder {
  protected T target;

  private View cameraLlView;

  private View acceptTvView;

  private View hangUpTvView;

  public SZWaitActorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mInviteByTv = Utils.findRequiredViewAsType(source, R.id.invite_by_tv, "field 'mInviteByTv'", TextView.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mContentIv = Utils.findRequiredViewAsType(source, R.id.content_iv, "field 'mContentIv'", ImageView.class);
    // camera_ll is both a field and a click target, so it is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.camera_ll, "field 'mCameraLl' and method 'onClick'");
    target.mCameraLl = Utils.castView(view, R.id.camera_ll, "field 'mCameraLl'", LinearLayout.class);
    cameraLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCameraIv = Utils.findRequiredViewAsType(source, R.id.camera_iv, "field 'mCameraIv'", ImageView.class);
    target.mCameraTv = Utils.findRequiredViewAsType(source, R.id.camera_tv, "field 'mCameraTv'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", PLVideoView.class);
    // hang_up_tv and accept_tv have no fields; only their views are kept so their listeners can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.hang_up_tv, "method 'onClick'");
    hangUpTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_tv, "method 'onClick'");
    acceptTvView = view;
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
    // target is set to null at the end of unbind, so this check turns a second unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInviteByTv = null;
    target.mHeadIv = null;
    target.mNameTv = null;
    target.mContentIv = null;
    target.mCameraLl = null;
    target.mCameraIv = null;
    target.mCameraTv = null;
    target.mVideoView = null;

    cameraLlView.setOnClickListener(null);
    cameraLlView = null;
    acceptTvView.setOnClickListener(null);
    acceptTvView = null;
    hangUpTvView.setOnClickListener(null);
    hangUpTvView = null;

    this.target = null;
  }
}
