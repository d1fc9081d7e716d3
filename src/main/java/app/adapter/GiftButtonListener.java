/*
 * Gift-button handler for one feed row; it holds the adapter and that row's holder and bean, and
 * on each tap it rewires and shows the adapter-wide confirm dialog.
 */
package app.adapter;

import android.view.View;

import com.seltelor.lanveren.bean.SZActiveBean;
import com.seltelor.lanveren.view.ConfirmDialog;

class GiftButtonListener implements View.OnClickListener{

    final ActiveFeedAdapter adapter;
    final ActiveFeedAdapter.ItemViewHolder holder;
    final SZActiveBean bean;

    GiftButtonListener(ActiveFeedAdapter adapter, ActiveFeedAdapter.ItemViewHolder holder, SZActiveBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built once with a fixed title and message and then reused. Its listeners
        // are replaced on every tap, so confirm acts on the row tapped last.
        if (adapter.confirmDialog == null) {
            adapter.confirmDialog = new ConfirmDialog(adapter.activity, "赠送人气礼物", "赠送一颗糖果价值一金币。", true);
        }
        adapter.confirmDialog.setCancelClickListener(new DismissListener(this));
        adapter.confirmDialog.setConfirmClickListener(new GiftConfirmListener(this));
        adapter.confirmDialog.show();
    }
}
