/*
 * Cancel-button handler for the shared gift dialog; it closes the adapter's confirmDialog, reached
 * through the GiftButtonListener that created it.
 */
package app.adapter;

import android.view.View;

class DismissListener implements View.OnClickListener{

    final GiftButtonListener giftButtonListener;

    DismissListener(GiftButtonListener giftButtonListener) {
        this.giftButtonListener = giftButtonListener;
    }

    @Override
    public void onClick(View v) {
        giftButtonListener.adapter.confirmDialog.dismiss();
    }
}
