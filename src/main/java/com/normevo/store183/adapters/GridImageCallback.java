/*
 * Implements com.c.b.m for one product grid row: b() puts the no-image drawable on the row's
 * image, and a() hides the row's progress bar, each leaving the other view untouched.
 */
package com.normevo.store183.adapters;

import android.view.View;

import com.normevo.store183.R;

class GridImageCallback implements com.c.b.m
{
    final ProductGridAdapter adapter;
    final ProductViewHolder holder;

    GridImageCallback(ProductGridAdapter productGridAdapter, ProductViewHolder productViewHolder)
    {
        super();
        adapter = productGridAdapter;
        holder = productViewHolder;
    }

    @Override
    public void b()
    {
        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void a()
    {
        holder.progressBar.setVisibility(View.GONE);
    }
}
