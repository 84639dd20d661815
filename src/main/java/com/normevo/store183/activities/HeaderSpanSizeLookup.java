/*
 * Gives the search grid its span sizes. The footer position takes the row-wide value from the
 * activity's grid layout manager, and every product cell takes one span. While the activity has no
 * adapter, every position gets one span.
 */
package com.normevo.store183.activities;

import android.support.v7.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SearchProductActivity activity;
    HeaderSpanSizeLookup(SearchProductActivity activity){this.activity=activity;}
    @Override
    public int getSpanSize(int position) {
        if (activity.productAdapter != null && activity.productAdapter.isFooterPosition(position)) {
            // The footer spans the full row
            return activity.gridLayoutManager.b();
        } else {
            return 1;
        }
    }
}
