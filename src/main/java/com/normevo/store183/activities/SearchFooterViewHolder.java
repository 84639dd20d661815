/*
 * Wraps the adapter's single shared footer view so RecyclerView can place it after the products;
 * no data is bound to it.
 */
package com.normevo.store183.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SearchFooterViewHolder extends RecyclerView.ViewHolder{
    final ProductGridAdapter adapter;
    public SearchFooterViewHolder(ProductGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter=adapter;
    }
}
