/*
 * Opens ExchangeOrderActivity from the orders list. The intent is built from the clicked view's
 * application context, started through the activity, and carries no extras.
 */
package com.normevo.store183.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class MyOrdersExchangeOpenListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    MyOrdersExchangeOpenListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context.getApplicationContext(),
                ExchangeOrderActivity.class);
        activity.startActivity(intent);
    }
}
