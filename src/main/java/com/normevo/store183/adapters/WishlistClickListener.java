/*
 * Handles a tap on a grid row's wish icon. The tag index is stored in host.lastIndex and a message
 * says whether the product is being removed or added, depending on indexInWishlist. Request 10 is
 * then sent with the add string and the product.
 */
package com.normevo.store183.adapters;

import android.os.Bundle;
import android.view.View;

import com.normevo.store183.R;
import privaza.android.baselib.model.Product;

class WishlistClickListener  implements View.OnClickListener {
    final ProductGridAdapter adapter;

    WishlistClickListener(ProductGridAdapter productGridAdapter) {
        super();
        adapter = productGridAdapter;
    }

    public void onClick(View view) {
        // lastIndex is set on the host before sendRequest, so it already holds this index when the
        // request is sent.
        adapter.host.lastIndex = ((Integer) view.getTag());
        Product product = HomeFragment.products.get(adapter.host.lastIndex);
        if (adapter.host.dataManager.indexInWishlist(product) != -1)
            adapter.host.showMessage(adapter.host.getResources().getString(R.string.remove_from_wishlist));
        else
            adapter.host.showMessage(adapter.host.getResources().getString(R.string.adding_to_wishlist));
        Bundle bundle = new Bundle();
        // The bundle carries the add string under TAG whether or not the product is already in the
        // wishlist; only the message shown above differs.
        bundle.putString("TAG", adapter.host.getString(R.string.add));
        bundle.putSerializable(adapter.host.getString(R.string.wish_list), product);
        adapter.host.sendRequest(10, bundle);
    }
}
