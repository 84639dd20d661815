/*
 * Dialog button handler for adding to the cart. It puts the activity's product, its selected
 * variant index and variant id, and the quantity given at construction into a CartItem. It then
 * sends the item as request 9, which ProductDetailsHandler routes to handleAddToCartResponse.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.normevo.store183.R;

import privaza.android.baselib.model.CartItem;

class AddToCartDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;
    final int quantity;

    AddToCartDialogListener(ProductDetailsActivity activity, int quantity) {
        this.activity = activity;
        this.quantity = quantity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog.setTitle(activity.getResources().getString(R.string.adding_to_cart));
        activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
        // The progress dialog is shown before the request goes out, and this method does not
        // dismiss it.
        activity.progressDialog.show();

        CartItem cartItem = new CartItem();
        cartItem.setProduct(activity.product);
        cartItem.setQuantity(quantity);
        cartItem.setVariantIndex(activity.selectedIndex);
        cartItem.setVariantId(activity.selectedVariant.getId());

        Bundle b = new Bundle();
        b.putString("TAG", activity.getString(R.string.add));
        // The cart item is keyed by the cart_item string resource, and TAG carries the add string.
        b.putSerializable(activity.getString(R.string.cart_item), cartItem);

        activity.sendRequest(9, b);
        dialog.cancel();
    }
}
