/*
 * Dispatches cart-related messages to the matching ShoppingCartFragment method by msg.what. The
 * whole Message is passed on, so each method reads its own payload from it.
 */
package com.normevo.store183.adapters;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Routes cart responses by message code to ShoppingCartFragment's handlers; unknown codes
 * are ignored.
 */
@SuppressLint({"HandlerLeak"})
class CartHandler extends Handler {
    final ShoppingCartFragment owner;

    // Built with the no-argument Handler constructor, so messages are handled on the looper of the
    // thread that creates this object.
    CartHandler(ShoppingCartFragment shoppingCartFragment) {
        this.owner = shoppingCartFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes: 8 is the login check, 9 cart update, 16 place order, 27 cart fetch, 30 order, 31
        // validate, 34 coupon section visibility, and 35 coupon.
        switch (msg.what) {
            case 8:
                this.owner.handleLoginCheck(msg);
                return;
            case 9:
                this.owner.handleCartUpdateResponse(msg);
                return;
            case 16:
                this.owner.handlePlaceOrderResponse(msg);
                return;
            case 27:
                this.owner.handleCartFetchResponse(msg);
                return;
            case 30:
                this.owner.handleOrderResponse(msg);
                return;
            case 31:
                this.owner.handleValidateResponse(msg);
                return;
            case 34:
                this.owner.handleCouponSectionVisibility(msg);
                return;
            case 35:
                this.owner.handleCouponResponse(msg);
                return;
            default:
                return;
        }
    }
}
