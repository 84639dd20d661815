/*
 * Is passed to the image request in bindWishListItem along with the row's progress bar and holder.
 * a() hides c when c is set; b() does the same and also puts the no-image drawable into the
 * holder's productImage.
 */
package com.normevo.store183.adapters;

import android.view.View;
import android.widget.ProgressBar;

import com.normevo.store183.R;

class ProductImageLoadCallback extends ru.truba.touchgallery.b {
    final WishListAdapter adapter;
    final WishListViewHolder holder;

    ProductImageLoadCallback(WishListAdapter adapter, ProgressBar progressBar, WishListViewHolder wishListViewHolder) {
        super(progressBar);
        this.adapter = adapter;
        this.holder = wishListViewHolder;
    }

    @Override
    public void a() {
        if (c != null)
            c.setVisibility(View.GONE);
    }

    @Override
    public void b() {
        if (c != null)
            c.setVisibility(View.GONE);
        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
