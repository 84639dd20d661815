/*
 * Confirm button on the order confirmation screen; the listener delegates all the work to the
 * activity's returnSelectedAddress.
 */
package com.normevo.store183.activities;

import android.view.View;

class OrderConfirmationConfirmListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    OrderConfirmationConfirmListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnSelectedAddress();

    }
}
