/*
 * Callback for a grid cell's image request. a() hides the cell's progress bar; b() also restores
 * the no-image placeholder before hiding it. Both act on the holder captured when the request was
 * made.
 */
package com.normevo.store183.activities;

import android.view.View;

import com.normevo.store183.R;

class SearchGridImageLoadCallback implements com.c.b.m {
    final ProductGridAdapter adapter;
    final GridItemViewHolder holder;
    SearchGridImageLoadCallback(ProductGridAdapter adapter,GridItemViewHolder holder){
        this.adapter=adapter;
        this.holder=holder;
    }
    @Override
    public void a() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b() {
        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
        holder.progressBar.setVisibility(View.GONE);
    }
}
