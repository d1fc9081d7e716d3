/*
 * Closes the adapter's shared gift dialog when its cancel button is pressed, reaching it through
 * the GiftClickListener that created this listener.
 */
package app.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final GiftClickListener giftListener;

    DismissClickListener(GiftClickListener giftClickListener) {
        giftListener = giftClickListener;
    }

    @Override
    public void onClick(View view) {
        giftListener.adapter.giftDialog.dismiss();
    }
}
