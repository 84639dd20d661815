/*
 * Moves from order confirmation to payment options and forwards two values. The Address this
 * activity was started with goes under the R.string.add key, and the activity's cartItems go under
 * R.string.list. If the incoming intent has no address, null is forwarded under that key.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.R;

import privaza.android.baselib.model.Address;

class OrderConfirmationPaymentListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    OrderConfirmationPaymentListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Address address = (Address) activity.getIntent().getSerializableExtra(activity.getString(R.string.add));
        Intent checkoutIntent = new Intent(activity.getApplicationContext(), PaymentOptionsActivity.class);
        checkoutIntent.putExtra(activity.getString(R.string.add), address);
        checkoutIntent.putExtra(activity.getString(R.string.list), activity.cartItems);
        activity.startActivity(checkoutIntent);


    }
}
