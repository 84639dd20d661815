/*
 * Callback for the second image load started by ProductImageLoadCallback. Its a() hides the
 * progress bar, and its b() hides the bar and shows the no-image drawable.
 */
package com.normevo.store183.activities;

import android.view.View;

import com.normevo.store183.R;

class ProductImageFallbackCallback implements com.c.b.m {
    final ProductImageLoadCallback parent;

    ProductImageFallbackCallback(ProductImageLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void a() {
        parent.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b() {
        parent.progressBar.setVisibility(View.GONE);
        parent.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
