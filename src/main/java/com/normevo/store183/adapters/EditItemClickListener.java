package com.normevo.store183.adapters;

import android.view.View;

/**
 * Edit button of a cart row (its tag is the row position): opens the quantity editor for it.
 */
class EditItemClickListener implements View.OnClickListener {
    final ShoppingCartFragment owner;

    EditItemClickListener(ShoppingCartFragment shoppingCartFragment) {
        this.owner = shoppingCartFragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the row position as an Integer; any other tag type throws on the cast.
        new EditCartItemDialog(this.owner, this.owner, (Integer) v.getTag()).show();
    }
}
