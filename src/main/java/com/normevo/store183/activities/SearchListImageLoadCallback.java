package com.normevo.store183.activities;

import android.view.View;

import com.normevo.store183.R;

/**
 * Image-load callback for list rows. The spinner is hidden on success and on failure.
 */
class SearchListImageLoadCallback implements com.c.b.m {
    final ProductGridAdapter adapter;
    /**
     * The row this load belongs to; both methods change only its views.
     */
    final ProductViewHolder holder;
    SearchListImageLoadCallback(ProductGridAdapter adapter,ProductViewHolder holder){
        this.adapter=adapter;
        this.holder=holder;
    }
    @Override
    public void a() {
        // The image view is left as it is; only b resets it to the no-image drawable.
        holder.imageProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void b() {
        // On failure the placeholder is shown and the spinner hidden.
        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
        holder.imageProgressBar.setVisibility(View.GONE);
    }
}
