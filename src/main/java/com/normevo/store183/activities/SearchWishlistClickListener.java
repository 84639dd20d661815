/*
 * Handles the wishlist icon on a grid product. The clicked view's tag gives the product index, and
 * a toast says whether the product is being added or removed. A request with code 10 then carries
 * the product. The request is tagged with the add string in both cases.
 */
package com.normevo.store183.activities;

import android.os.Bundle;
import android.view.View;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.model.Product;

class SearchWishlistClickListener implements View.OnClickListener {
    final ProductGridAdapter owner;

    SearchWishlistClickListener(ProductGridAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // The adapter must set an Integer position as the view's tag. A missing or non-Integer
            // tag throws, and the catch reports it.
            Integer pos = (Integer) v.getTag();
            owner.activity.selectedPosition = pos;
            Product product = owner.activity.products.get(pos);
            int index = owner.activity.dataManager.indexInWishlist(product);
            // indexInWishlist gives -1 for a product not in the list, so any other index means it
            // is already saved and the toast announces removal.
            if (index != -1)
                owner.activity.showToast(owner.activity.getResources().getString(R.string.remove_from_wishlist));
            else
                owner.activity.showToast(owner.activity.getResources().getString(R.string.adding_to_wishlist));
            Bundle args = new Bundle();
            args.putString("TAG", owner.activity.getString(R.string.add));
            args.putSerializable(owner.activity.getString(R.string.wish_list), product);
            owner.activity.sendMessage(10, args);
        } catch (Exception e) {
            new ExceptionTask(this.owner.activity, e, this.owner.activity.getResources()
                    .getString(R.string.app_id),
                    this.owner.activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
