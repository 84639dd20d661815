/*
 * Holder for ProductGridAdapter's header row at position 0; it wraps the given header view, which
 * onBindViewHolder never changes.
 */
package com.normevo.store183.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    final ProductGridAdapter adapter;

    public HeaderViewHolder(ProductGridAdapter productGridAdapter, View view) {
        super(view);
        adapter = productGridAdapter;
    }
}
