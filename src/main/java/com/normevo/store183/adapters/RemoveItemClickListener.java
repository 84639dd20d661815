package com.normevo.store183.adapters;

import android.view.View;

/**
 * Remove button of a cart row (its tag is the row position): asks before removing the item.
 */
class RemoveItemClickListener implements View.OnClickListener {
    final ShoppingCartFragment owner;

    RemoveItemClickListener(ShoppingCartFragment shoppingCartFragment) {
        this.owner = shoppingCartFragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the row position as an Integer; another type throws on the cast.
        this.owner.confirmRemoveItem((Integer) v.getTag());
    }
}
