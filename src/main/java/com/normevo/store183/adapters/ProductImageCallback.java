/*
 * Image loader callback for one cart row. b() puts the no-image placeholder on that row's image
 * view, and a() does nothing.
 */
package com.normevo.store183.adapters;

import com.normevo.store183.R;

class ProductImageCallback implements com.c.b.m {
    final CartAdapter adapter;
    final CartItemViewHolder holder;

    ProductImageCallback(CartAdapter cartAdapter, CartItemViewHolder cartItemViewHolder) {
        this.adapter = cartAdapter;
        this.holder = cartItemViewHolder;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        this.holder.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
