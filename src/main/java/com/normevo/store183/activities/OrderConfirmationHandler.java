/*
 * Passes messages with code 27 to the confirmation activity's handleResponse on this handler's
 * thread; any other code falls through the switch and is dropped.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class OrderConfirmationHandler extends Handler {
    final OrderConfirmationActivity activity;

    OrderConfirmationHandler(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message m) {
        switch (m.what) {
            case 27:
                activity.handleResponse(m);
                break;
        }
    }
}
