package com.normevo.store183.adapters;

import android.os.Bundle;
import android.view.View;

import com.normevo.store183.R;

/**
 * Place-order button: reloads the cart when the last validation failed, and otherwise requests the
 * checkout view type.
 */
class PlaceOrderClickListener implements View.OnClickListener {
    final ShoppingCartFragment owner;

    PlaceOrderClickListener(ShoppingCartFragment shoppingCartFragment) {
        this.owner = shoppingCartFragment;
    }

    @Override
    public void onClick(View v) {
        // cartValidResult must not be null; "false" in any letter case reloads the cart, and any
        // other value goes on to checkout.
        if (this.owner.cartValidResult.equalsIgnoreCase("false")) {
            this.owner.fetchCart();
            return;
        }
        Bundle data = new Bundle();
        data.putString("ID", this.owner.getString(R.string.get_view_type));
        // The reply to request 16 goes to handlePlaceOrderResponse.
        this.owner.sendCartRequest(16, data);
    }
}
