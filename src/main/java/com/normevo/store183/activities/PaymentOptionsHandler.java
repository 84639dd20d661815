/*
 * Passes messages with code 26 to the payment options activity's handleResponse on this handler's
 * thread; any other code falls through and is dropped.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class PaymentOptionsHandler extends Handler {
    final PaymentOptionsActivity activity;

    PaymentOptionsHandler(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message m) {
        switch (m.what) {
            case 26:
                activity.handleResponse(m);
                break;
        }
    }
}
