package com.normevo.store183.adapters;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Routes cart responses by message code to ShoppingCartFragment's static handlers; unknown codes
 * are ignored.
 */
@SuppressLint({"HandlerLeak"})
class CartHandler extends Handler {
    final ShoppingCartFragment owner;

    CartHandler(ShoppingCartFragment shoppingCartFragment) {
        this.owner = shoppingCartFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                ShoppingCartFragment.handleLoginCheck(this.owner, msg);
                return;
            case 9:
                ShoppingCartFragment.handleCouponResponse(this.owner, msg);
                return;
            case 16:
                ShoppingCartFragment.handleCouponSectionVisibility(this.owner, msg);
                return;
            case 27:
                ShoppingCartFragment.handleValidateResponse(this.owner, msg);
                return;
            case 30:
                ShoppingCartFragment.handleOrderResponse(this.owner, msg);
                return;
            case 31:
                ShoppingCartFragment.handleCartUpdateResponse(this.owner, msg);
                return;
            case 34:
                ShoppingCartFragment.handleCartFetchResponse(this.owner, msg);
                return;
            case 35:
                ShoppingCartFragment.handlePlaceOrderResponse(this.owner, msg);
                return;
            default:
                return;
        }
    }
}
