/*
 * Confirm-button handler for the gift dialog; it sends the gift for the row held by its
 * GiftButtonListener, passing that row's gift views, post id, owner id and name list, then closes
 * the dialog without waiting for the reply.
 */
package app.adapter;

import android.view.View;

class GiftConfirmListener implements View.OnClickListener{

    final GiftButtonListener giftButtonListener;

    GiftConfirmListener(GiftButtonListener giftButtonListener) {
        this.giftButtonListener = giftButtonListener;
    }

    @Override
    public void onClick(View v) {
        giftButtonListener.adapter.popularGift(giftButtonListener.holder.giftCountText, giftButtonListener.holder.giftContainer, giftButtonListener.holder.giftLikesView, giftButtonListener.bean.dynamicId, giftButtonListener.bean.t_id, giftButtonListener.bean.giftNameList);
        giftButtonListener.adapter.confirmDialog.dismiss();
    }
}
