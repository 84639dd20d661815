/*
 * Routes service replies for the product details screen to the activity's handler methods by
 * message code. Codes 6, 9 and 10 match the requests sent by the confirm, add-to-cart and wishlist
 * listeners.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ProductDetailsHandler extends Handler {
    final ProductDetailsActivity activity;

    ProductDetailsHandler(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                activity.handleProductResponse(msg);
                break;
            case 9:
                activity.handleAddToCartResponse(msg);
                break;
            case 32:
                activity.handleConfigResponse(msg);
                break;
            case 10:
                activity.handleWishlistResponse(msg);
                break;
            default:
                // Codes not listed fall through to Handler's default implementation, which does
                // nothing.
                super.handleMessage(msg);
        }
    }
}
