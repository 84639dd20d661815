/*
 * Opens ExchangeOrderActivity from the order details screen. The intent is built from the clicked
 * view's application context, started through the activity, and carries no extras.
 */
package com.normevo.store183.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class MyOrderDetailsExchangeListener implements View.OnClickListener {
    final MyOrdersDetailsActivity activity;

    MyOrderDetailsExchangeListener(MyOrdersDetailsActivity activity) {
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
