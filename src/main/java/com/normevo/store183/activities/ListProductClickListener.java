/*
 * Opens ProductDetailsActivity for the product captured when a list row was bound. The product
 * goes under TAG with ID 0, and the new screen scales up from the tapped row.
 */
package com.normevo.store183.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.Product;

class ListProductClickListener implements View.OnClickListener {
    final Product product;
    final ProductGridAdapter adapter;
    ListProductClickListener(ProductGridAdapter adapter,Product product){this.adapter=adapter;this.product=product;}

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(adapter.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        intent.putExtra("ID", 0);
        // The scale-up starts at the view's top-left corner and covers its full width and height.
        Bundle bundle = ActivityOptions.makeScaleUpAnimation(v,
                0, 0,
                v.getWidth(), v.getHeight()).toBundle();
        adapter.context.startActivity(intent, bundle);

    }
}
