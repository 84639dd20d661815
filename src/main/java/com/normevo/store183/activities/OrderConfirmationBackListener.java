/*
 * Going back from order confirmation starts a new MyAddressesActivity and then finishes this
 * screen, so the confirmation screen leaves the back stack instead of staying under the address
 * list.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

class OrderConfirmationBackListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    OrderConfirmationBackListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent =
                new Intent(activity, MyAddressesActivity.class);

        activity.startActivity(intent);
        activity.finish();
    }
}
