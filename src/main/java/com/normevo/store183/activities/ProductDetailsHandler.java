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
                activity.addingToCartResponse(msg);
                break;
            // 32 is a reply to a cart request that this screen does not send itself.
            case 32:
                activity.handleCartResponse(msg);
                break;
            case 10:
                activity.addToWishListResponse(msg);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
