/*
 * Callback passed with a grid cell's image request; a() only hides the cell's progress bar, while
 * b() also puts the no-image drawable back before hiding it, so either path stops the bar.
 */
package com.normevo.store183.activities;

import android.view.View;

import com.normevo.store183.R;

class GridImageLoadCallback implements com.c.b.m {
        final ProductListAdapter adapter;
        final GridViewHolder holder;

        GridImageLoadCallback(ProductListAdapter adapter, GridViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }


        @Override
        public void a() {
            holder.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void b() {
            holder.productImage.setImageResource(R.drawable.icon_product_no_image);
            holder.progressBar.setVisibility(View.GONE);
        }
    }
