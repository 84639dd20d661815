/*
 * Opens the sort dialog only when sort types have loaded and at least one product is shown;
 * otherwise the click does nothing. sortTypes is read without a null check.
 */
package com.normevo.store183.activities;

import android.view.View;

class SortOpenClickListener implements View.OnClickListener {
    final ProductActivity activity;

    SortOpenClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!(activity.sortTypes.size() >0 &&
                activity.productList != null &&
                activity.productList.size() >0)) {
            return;
        }
        activity.showSortDialog();
    }
}
