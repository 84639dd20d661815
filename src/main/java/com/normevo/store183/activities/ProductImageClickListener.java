/*
 * Opens ProductFullScreenActivity for a tapped product image. It passes only the non-empty image
 * URLs, together with the tapped position re-counted within that shorter list.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

class ProductImageClickListener implements View.OnClickListener {
    final ProductImagePagerAdapter adapter;
    final int position;

    ProductImageClickListener(ProductImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        ArrayList<String> urls = new ArrayList<String>();
        int shown = position;
        for (int q = 0; q < adapter.images.size(); q++) {
            String url = adapter.images.get(q).getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            } else if (q < position) {
                // Each empty image before the tapped one moves the index down by one. For example,
                // URLs [a, "", b, c] tapped at position 2 give [a, b, c] and position 1.
                shown--;
            }
        }
        // When there are no URLs at all, as with the adapter's single empty placeholder, nothing
        // opens.
        if (urls.size() > 0) {
            Intent intent = new Intent(adapter.activity, ProductFullScreenActivity.class);
            // The position counts only the images with URLs, as the gallery's list does.
            intent.putExtra("position", shown);
            intent.putStringArrayListExtra("imageUrls", urls);
            adapter.activity.startActivity(intent);
        }
    }
}
