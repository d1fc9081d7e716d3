/*
 * Binds GameListDialog's views. The constructor looks up each view in the given root by id,
 * assigns it to the dialog's matching field, and routes clicks on the send button to sendGame
 * through a debouncing listener. unbind reverses all of this: it nulls the seven view fields and
 * detaches the click listener.
 */
package com.seltelor.lanveren.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xbywyltjy.ag.R;

public class GameListDialog_ViewBinding<T extends GameListDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener installed on the send button.
   */
  private View sendView;

  public GameListDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvGame = Utils.findRequiredViewAsType(source, R.id.game_recycler_view, "field 'rvGame'", RecyclerView.class);
    target.rvTrueWords = Utils.findRequiredViewAsType(source, R.id.true_words_recycler_view, "field 'rvTrueWords'", RecyclerView.class);
    target.rbGame = Utils.findRequiredViewAsType(source, R.id.game_rv, "field 'rbGame'", RadioButton.class);
    target.rbTrueWords = Utils.findRequiredViewAsType(source, R.id.true_words_rv, "field 'rbTrueWords'", RadioButton.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'tvNum'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'btnSend' and method 'sendGame'");
    // The button is looked up once and then cast, so one view serves both as the btnSend field and
    // as the click target.
    target.btnSend = Utils.castView(view, R.id.send_btn, "field 'btnSend'", Button.class);
    sendView = view;
    // The debouncing listener collapses rapid repeated taps, so sendGame is not triggered twice by
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGame();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvGame = null;
    target.rvTrueWords = null;
    target.rbGame = null;
    target.rbTrueWords = null;
    target.tvNum = null;
    target.radioGroup = null;
    target.btnSend = null;

    // Detaches the listener so later taps no longer call into the dialog.
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
