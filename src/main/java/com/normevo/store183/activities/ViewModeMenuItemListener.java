/*
 * Switches the product list between the two-column grid and the single-column list when the
 * view-mode menu item is clicked, choosing by the item's title.
 */
package com.normevo.store183.activities;

import android.view.MenuItem;

class ViewModeMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final ProductActivity activity;

    ViewModeMenuItemListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any title other than "grid_view", case ignored, switches to the list.
        if (item.getTitle().toString().equalsIgnoreCase("grid_view")) {
            activity.productRecyclerView.setLayoutManager(activity.twoColumnLayoutManager);
            activity.isGridView = true;
            // Both branches rebuild the adapter for the new layout.
            activity.refreshProductList(true);
        } else {
            activity.productRecyclerView.setLayoutManager(activity.oneColumnLayoutManager);
            activity.isGridView = false;
            activity.refreshProductList(true);
        }

        // Invalidating makes the options menu get rebuilt for the new mode.
        activity.invalidateOptionsMenu();
        // Returning false leaves the click unconsumed, so other menu handling may also run.
        return false;
    }
}
