/*
 * Makes header and footer rows take the layout manager's b() spans, while each product takes one
 * span of the two-column grid.
 */
package com.normevo.store183.adapters;

import android.support.v7.widget.GridLayoutManager;

class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HomeFragment home;

    HomeSpanSizeLookup(HomeFragment home) {
        this.home = home;
    }

    @Override
    public int getSpanSize(int position) {
        return (home.productsAdapter.isHeaderPosition(position) || home.productsAdapter.isFooterPosition(position)) ? home.gridLayoutManager.b() : 1;
    }
}
