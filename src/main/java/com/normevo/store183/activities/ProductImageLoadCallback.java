/*
 * Callback for the first load of a product pager image. Its a() hides the progress bar. Its b()
 * requests the same URL again through the adapter's loader, using only a ru.truba.touchgallery.a_2
 * built from the stored width and height, and gives that request a ProductImageFallbackCallback.
 */
package com.normevo.store183.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

class ProductImageLoadCallback implements com.c.b.m {
    final ProductImagePagerAdapter adapter;
    final ProgressBar progressBar;
    final String imageUrl;
    final int width;
    final int height;
    final ImageView imageView;

    ProductImageLoadCallback(ProductImagePagerAdapter adapter, ProgressBar progressBar, String imageUrl, int width, int height, ImageView imageView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void a() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b() {
        // Unlike the first request in instantiateItem, this one leaves out the a(radius, radius)
        // and d() steps.
        adapter.imageLoader.a(this.imageUrl).a(new ru.truba.touchgallery.a_2(width, height)).a(imageView, new ProductImageFallbackCallback(this));
    }
}
