/*
 * Retry action for the product error screen: hides the error view, then, if connected, shows the
 * progress bar, reloads products and asks again for sort types; otherwise it hides the bar and
 * shows a check-internet toast.
 */
package com.normevo.store183.activities;

import android.os.Bundle;
import android.view.View;

import com.normevo.store183.R;

class ProductRetryClickListener implements View.OnClickListener {
    final ProductActivity activity;

    ProductRetryClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hidden before the connection check, so the error view stays hidden even offline, leaving
        // only the toast.
        activity.errorScreenView.setVisibility(View.GONE);
        if (activity.appData.isConnected()) {
            activity.productProgressBar.setVisibility(View.VISIBLE);
            activity.loadProducts();
            Bundle bundle = new Bundle();
            // Request 12 is answered in ProductHandler by handleSortTypesResponse; the bundle is
            // empty.
            activity.sendRequest(12, bundle);
        } else {
            activity.productProgressBar.setVisibility(View.GONE);
            activity.showToast(activity.getString(R.string.check_internet));
        }
    }
}
