/*
 * Opens ProductDetailsActivity for the product captured when its grid row was bound, passing the
 * product under TAG and 0 under ID, with a scale-up animation that starts from the tapped view's
 * full bounds. The activity is started from the adapter's context.
 */
package com.normevo.store183.adapters;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normevo.store183.activities.ProductDetailsActivity;
import privaza.android.baselib.model.Product;

class ProductOpenListener implements View.OnClickListener {
    final ProductGridAdapter adapter;
    final Product product;


    ProductOpenListener(ProductGridAdapter adapter, Product product) {
        super();
        this.adapter = adapter;
        this.product = product;
    }

    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        intent.putExtra("ID", 0);
        ActivityOptions activityOptions = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
        Bundle bundle = activityOptions.toBundle();
        adapter.context.startActivity(intent, bundle);

    }
}
