/*
 * Opens ProductDetailsActivity for the product bound to a single-column row, scaling the new
 * screen up from the tapped row's bounds.
 */
package com.normevo.store183.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.Product;

class ListItemClickListener implements View.OnClickListener {
        final ProductListAdapter adapter;
        final Product product;
        ListItemClickListener(ProductListAdapter adapter, Product product) {
            this.adapter = adapter;
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
            // The product is sent under "TAG" with 0 under "ID", the same extras the grid cell
            // listener sends.
            intent.putExtra("TAG", product);
            intent.putExtra("ID", 0);
            // The scale-up starts at the row's origin (0, 0) and covers its full width and height.
            Bundle bundle = ActivityOptions.
                    makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).
                    toBundle();
            adapter.context.startActivity(intent, bundle);
        }
    }
