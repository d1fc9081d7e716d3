/*
 * ButterKnife binding for FaceUBaseDialog. The constructor looks up each annotated view in source,
 * casts it into the dialog's field and attaches click listeners that call close(); unbind reverses
 * all of this. The two clickable views are also held here so their listeners can be removed later.
 * unbind may run only once, and a second call throws IllegalStateException.
 */
package com.seltelor.lanveren.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xbywyltjy.ag.R;

public class FaceUBaseDialog_ViewBinding<T extends FaceUBaseDialog> implements Unbinder {
  protected T target;

  /**
   * These are held separately because unbind nulls the dialog's fields before it removes the
   * listeners.
   */
  private View closeImgView;

  private View closeAreaView;

  public FaceUBaseDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string becomes part of the exception message if the id is missing from the
    // layout.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.dialog_close_img, "field 'imgClose' and method 'close'");
    target.imgClose = butterknife.internal.Utils.castView(view, R.id.dialog_close_img, "field 'imgClose'", ImageView.class);
    closeImgView = view;
    // A debouncing listener that wraps close(), so a tap dismisses the dialog.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.close_view, "field 'viewClose' and method 'close'");
    // close_view is stored as a plain View, so it needs no cast.
    target.viewClose = view;
    closeAreaView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // The remaining views have no click handlers; they are only looked up and cast.
    target.llDialog = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dialog_layout, "field 'llDialog'", LinearLayout.class);
    target.tvBlur = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.meiyan_tv, "field 'tvBlur'", TextView.class);
    target.sbBlur = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.beauty_seek_sb, "field 'sbBlur'", SeekBar.class);
    target.sbWhiteSkin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.white_skin_sb, "field 'sbWhiteSkin'", SeekBar.class);
    target.sbRedSkin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.red_skin_sb, "field 'sbRedSkin'", SeekBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgClose = null;
    target.viewClose = null;
    target.llDialog = null;
    target.tvBlur = null;
    target.sbBlur = null;
    target.sbWhiteSkin = null;
    target.sbRedSkin = null;

    closeImgView.setOnClickListener(null);
    closeImgView = null;
    closeAreaView.setOnClickListener(null);
    closeAreaView = null;

    this.target = null;
  }
}
