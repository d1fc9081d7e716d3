/*
 * Handles a tap on a row's gift entry by creating the adapter's shared ConfirmDialog on first use,
 * then binding its cancel and confirm buttons to this row and showing it. Because the dialog is
 * shared by all rows, binding again on every tap is what makes confirm send the gift for the post
 * tapped last.
 */
package app.adapter;

import android.view.View;

import com.seltelor.lanveren.bean.SZActiveBean;
import com.seltelor.lanveren.view.ConfirmDialog;

class GiftClickListener implements View.OnClickListener {
    final ActiveAdapter adapter;
    final ActiveAdapter.ActiveViewHolder holder;
    final SZActiveBean bean;

    GiftClickListener(ActiveAdapter activeAdapter, ActiveAdapter.ActiveViewHolder activeViewHolder, SZActiveBean sZActiveBean) {
        adapter = activeAdapter;
        holder = activeViewHolder;
        bean = sZActiveBean;
    }

    @Override
    public void onClick(View view) {
        if (adapter.giftDialog==null){
            adapter.giftDialog=new ConfirmDialog(adapter.activity,"赠送人气礼物","赠送一颗糖果价值一金币。",true);
        }
        adapter.giftDialog.setCancelClickListener(new DismissClickListener(this));
        adapter.giftDialog.setConfirmClickListener(new GiftConfirmClickListener(this));
        adapter.giftDialog.show();

    }


}
