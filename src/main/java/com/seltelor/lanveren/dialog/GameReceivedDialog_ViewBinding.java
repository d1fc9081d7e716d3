/*
 * Binds GameReceivedDialog's views by id and routes clicks on the close image, refuse text and
 * receive text to closeDialog, refuse and receive through debouncing listeners. Each clickable
 * view is kept in its own field so unbind can detach exactly those listeners. unbind also nulls
 * all ten view fields on the dialog.
 */
package com.seltelor.lanveren.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltelor.lanveren.view.CircleImageView;
import com.xbywyltjy.ag.R;

public class GameReceivedDialog_ViewBinding<T extends GameReceivedDialog> implements Unbinder {
  /**
   * The dialog being bound. It is set to null by unbind and serves as the guard against a second
   * unbind.
   */
  protected T target;

  private View closeView;

  private View refuseView;

  private View receiveView;

  public GameReceivedDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", CircleImageView.class);
    // Reused for each clickable lookup. Finding the view first, then casting it, lets the same
    // view be both assigned to its field and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.close_img, "field 'imgClose' and method 'closeDialog'");
    target.imgClose = Utils.castView(view, R.id.close_img, "field 'imgClose'", ImageView.class);
    // The clickable views are saved here because the dialog's own fields are nulled during unbind
    // and could not be used to detach the listeners.
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.game_content_label_tv, "field 'tvContentLabel'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.game_content_tv, "field 'tvContent'", TextView.class);
    target.llRule = Utils.findRequiredViewAsType(source, R.id.rules_layout, "field 'llRule'", LinearLayout.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.game_rule_tv, "field 'tvRule'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refuse_tv, "field 'tvRefuse' and method 'refuse'");
    target.tvRefuse = Utils.castView(view, R.id.refuse_tv, "field 'tvRefuse'", TextView.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.receive_tv, "field 'tvReceive' and method 'receive'");
    target.tvReceive = Utils.castView(view, R.id.receive_tv, "field 'tvReceive'", TextView.class);
    receiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receive();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgHead = null;
    target.imgClose = null;
    target.tvTitle = null;
    target.tvContentLabel = null;
    target.tvContent = null;
    target.llRule = null;
    target.tvRule = null;
    target.tvTips = null;
    target.tvRefuse = null;
    target.tvReceive = null;

    // Detaches each listener so taps after unbind no longer reach the dialog's closeDialog, refuse
    // or receive.
    closeView.setOnClickListener(null);
    closeView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
    receiveView.setOnClickListener(null);
    receiveView = null;

    // Cleared last so the guard above catches any repeat call.
    this.target = null;
  }
}
