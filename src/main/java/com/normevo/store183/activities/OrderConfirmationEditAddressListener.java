/*
 * Opens EditAddressActivity from the confirmation screen with no extras, unlike
 * AddressEditClickListener, which passes the row's Address under "TAG".
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

class OrderConfirmationEditAddressListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    OrderConfirmationEditAddressListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        activity.startActivity(intent);
    }
}
