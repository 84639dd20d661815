/*
 * Handles a row's wishlist icon: it finds the product from the icon's position tag, shows a toast
 * saying whether it is being removed or added, and sends request 10, whose reply ProductHandler
 * passes to handleItemUpdateResponse.
 */
package com.normevo.store183.activities;

import android.os.Bundle;
import android.view.View;

import com.normevo.store183.R;

import privaza.android.baselib.model.Product;

class WishlistClickListener implements View.OnClickListener {
        final ProductListAdapter adapter;
        WishlistClickListener(ProductListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Kept on the activity as pendingPosition, where it is still set when the reply
            // arrives.
            adapter.activity.pendingPosition = (int) v.getTag();
            Product product = adapter.activity.productList.get(adapter.activity.pendingPosition);
            int index = adapter.activity.cartManager.indexInWishlist(product);
            // -1: product is not in the wishlist
            if(index != -1 ){
                adapter.activity.showToast(adapter.activity.getResources().getString(R.string.remove_from_wishlist));
            } else {
                adapter.activity.showToast(adapter.activity.getResources().getString(R.string.adding_to_wishlist));
            }
            Bundle bundle = new Bundle();
            // The same "add" action goes out whether or not the product is in the wishlist; only
            // the toast differs.
            bundle.putString("TAG", adapter.activity.getString(R.string.add));
            bundle.putSerializable(adapter.activity.getString(R.string.wish_list), product);
            adapter.activity.sendRequest(10, bundle);
        }
    }
