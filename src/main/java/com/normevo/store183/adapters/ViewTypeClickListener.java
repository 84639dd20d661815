package com.normevo.store183.adapters;

import android.os.Bundle;
import android.view.View;

import com.normevo.store183.R;

/**
 * Button handler that reloads the cart when the last validation failed, and otherwise requests the
 * view type.
 */
class ViewTypeClickListener implements View.OnClickListener {
    final ShoppingCartFragment owner;

    ViewTypeClickListener(ShoppingCartFragment shoppingCartFragment) {
        this.owner = shoppingCartFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.cartValidResult.equalsIgnoreCase("false")) {
            this.owner.reloadCart();
            return;
        }
        Bundle data = new Bundle();
        data.putString("ID", this.owner.getString(R.string.get_view_type));
        // Request code 16 matches the case in CartHandler that handles coupon-section visibility.
        this.owner.sendCartRequest(16, data);
    }
}
