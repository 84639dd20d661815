/*
 * Opens ProductDetailsActivity for a tapped cart row. The product goes under "TAG" and the cart
 * item's variant index under "ID".
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.activities.ProductDetailsActivity;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;

class CartItemClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final CartItem cartItem;
    final Product product;

    /**
     * The product and cart item are captured when the row is bound, so a click uses the values
     * from that bind.
     */
    CartItemClickListener(CartAdapter cartAdapter, Product product, CartItem cartItem) {
        this.adapter = cartAdapter;
        this.product = product;
        this.cartItem = cartItem;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the fragment's activity and started through the fragment, so
        // both steps need the fragment to be attached.
        Intent intent = new Intent(this.adapter.owner.getActivity(), ProductDetailsActivity.class);
        intent.putExtra("TAG", this.product);
        intent.putExtra("ID", this.cartItem.getVariantIndex());
        this.adapter.owner.startActivity(intent);
    }
}
