/*
 * Holder for ProductGridAdapter's footer row; it wraps the adapter's footer view unchanged and
 * binds nothing to it.
 */
package com.normevo.store183.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    final ProductGridAdapter adapter;

    public FooterViewHolder(ProductGridAdapter productGridAdapter, View view) {
        super(view);
        adapter = productGridAdapter;
    }
}
