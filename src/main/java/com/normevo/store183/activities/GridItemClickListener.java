/*
 * Opens ProductDetailsActivity for the product bound to a grid cell, with the new screen scaling
 * up from the tapped cell's bounds.
 */
package com.normevo.store183.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.Product;

class GridItemClickListener implements View.OnClickListener {
        final ProductListAdapter adapter;
        final Product product;

        GridItemClickListener(ProductListAdapter adapter, Product product) {
            this.adapter = adapter;
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
            // The product goes whole under "TAG" and the int 0 under "ID"; putExtra accepts the
            // product only because Product is Serializable or Parcelable.
            intent.putExtra("TAG", product);
            intent.putExtra("ID", 0);
            // The animation starts at the view's own origin (0, 0) with its full width and height.
            Bundle bundle = ActivityOptions.
                    makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).
                    toBundle();
            adapter.context.startActivity(intent, bundle);
        }
    }
