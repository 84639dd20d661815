/*
 * Handles the wishlist tap. It shows an adding or removing toast according to inWishlist, then
 * sends the product as request 10, which ProductDetailsHandler routes to handleWishlistResponse.
 */
package com.normevo.store183.activities;

import android.os.Bundle;
import android.view.View;

import com.normevo.store183.R;

class ProductDetailsWishlistClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsWishlistClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.inWishlist)
            activity.showToast(activity.getResources().getString(R.string.adding_to_wishlist));
        else
            activity.showToast(activity.getResources().getString(R.string.remove_from_wishlist));

        Bundle b = new Bundle();
        // The same add TAG is sent whether or not the product is already in the wishlist.
        b.putString("TAG", activity.getString(R.string.add));
        b.putSerializable(activity.getString(R.string.wish_list), activity.product);
        activity.sendRequest(10, b);
    }
}
