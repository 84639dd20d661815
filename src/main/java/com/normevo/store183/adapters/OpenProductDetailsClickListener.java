/*
 * Opens ProductDetailsActivity for the product captured when its row was bound, passing the
 * Product under "TAG" and 0 under "ID". For this putExtra call to compile, Product must be
 * Serializable or Parcelable.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.activities.ProductDetailsActivity;

import privaza.android.baselib.model.Product;

class OpenProductDetailsClickListener implements View.OnClickListener {
    final WishListAdapter adapter;
    final Product product;

    OpenProductDetailsClickListener(WishListAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", this.product);
        intent.putExtra("ID", 0);
        adapter.context.startActivity(intent);
    }
}
