/*
 * Confirms a gift by passing the tapped row's gift count, list views, post id, poster id and gift
 * name list to sendGift, then closes the shared dialog without waiting for the response.
 */
package app.adapter;

import android.view.View;

class GiftConfirmClickListener implements View.OnClickListener {
    final GiftClickListener giftListener;

    GiftConfirmClickListener(GiftClickListener giftClickListener) {
        giftListener = giftClickListener;
    }

    @Override
    public void onClick(View view) {
        giftListener.adapter.sendGift(giftListener.holder.giftTv, giftListener.holder.giftListLl, giftListener.holder.giftLikesView,giftListener.bean.dynamicId, giftListener.bean.t_id, giftListener.bean.giftNameList);
        giftListener.adapter.giftDialog.dismiss();
    }
}
