/*
 * Main-thread Handler that passes each reply Message whole to ThankYouActivity, which reads the
 * payload itself.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Routes payment (28) and order-tracking (17) replies; other codes are ignored.
 */
@SuppressLint("HandlerLeak")
class ThankYouHandler extends Handler {

    final ThankYouActivity activity;

    ThankYouHandler(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 28:
                activity.handlePaymentResponse(msg);
                break;

            case 17:
                activity.openTrackOrderPage(msg);
                break;

            // Unlike the splash and contact-us handlers, this one does not pass unknown codes to
            // the base Handler.
            default:
                break;
        }
    }
}
