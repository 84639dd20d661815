/*
 * Opens ReturnOrderActivity from the orders list with no extras, the same action as
 * MyOrdersReturnButtonListener. The intent is built from the clicked view's application context.
 */
package com.normevo.store183.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class MyOrdersReturnLinkListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    MyOrdersReturnLinkListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context.getApplicationContext(),
                ReturnOrderActivity.class);
        activity.startActivity(intent);
    }
}
