/*
 * Binds the fragment's annotated fields and click handler to views in its inflated layout and
 * clears them again on unbind. The constructor looks up each view by id and fails if one is
 * missing or has the wrong type. It routes the update button through a debouncing listener that
 * calls the fragment's onClick. unbind works once; a later call throws.
 */
package com.seltelor.lanveren.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltelor.lanveren.camera.view.SZRoundTextureView;
import com.xbywyltjy.ag.R;

public class SZRandomChatFragment_ViewBinding<T extends SZRandomChatFragment> implements Unbinder {
  protected T target;

  private View updateView;

  public SZRandomChatFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.contentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'contentRv'", RecyclerView.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.rtv, "field 'textureView'", SZRoundTextureView.class);
    updateView = Utils.findRequiredView(source, R.id.update_tv, "method 'onClick'");
    updateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentRv = null;
    target.textureView = null;

    // Removing the listener means the view no longer holds a reference to the fragment.
    updateView.setOnClickListener(null);
    updateView = null;

    this.target = null;
  }
}
