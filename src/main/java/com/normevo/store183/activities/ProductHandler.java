/*
 * Routes replies that arrive as Messages to ProductActivity, choosing a handler method by the
 * message's what code; unknown codes fall through to the default Handler behaviour.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Created with no Looper argument, it runs messages on the looper of the thread that constructs
 * it.
 */
@SuppressLint("HandlerLeak")
class ProductHandler extends Handler {

    final ProductActivity activity;

    ProductHandler(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // These codes match the requests sent from this package: 10 from the wishlist icon, 12
        // from retry and 13 from a sort choice.
        switch (msg.what) {
            case 5:
                activity.handleProductsResponse(msg);
                return;
            case 10:
                activity.handleItemUpdateResponse(msg);
                return;
            case 12:
                activity.handleSortTypesResponse(msg);
                return;
            case 13:
                activity.handleReloadResponse(msg);
                return;
            case 33:
                activity.handleFilterResponse(msg);
                return;
            case 34:
                activity.handleFilterVisibilityResponse(msg);
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
