package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Routes payment (17) and order-tracking (28) replies; other codes are ignored.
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

            case 17:
                activity.handlePaymentResponse(msg);
                break;

            case 28:
                activity.openTrackOrderPage(msg);
                break;

            default:
                break;
        }
    }
}
