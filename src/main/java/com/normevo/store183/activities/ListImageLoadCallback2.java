package com.normevo.store183.activities;

import android.view.View;

import com.normevo.store183.R;

/**
 * Image-load callback for list rows. The spinner is hidden only on success.
 */
class ListImageLoadCallback2 implements com.c.b.m {
    final ProductGridAdapter adapter;
    final ProductViewHolder holder;
    ListImageLoadCallback2(ProductGridAdapter adapter,ProductViewHolder holder){
        this.adapter=adapter;
        this.holder=holder;
    }
    @Override
    public void a() {
        holder.imageProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void b() {
        // On failure the placeholder is shown, but imageProgressBar stays visible.
        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
