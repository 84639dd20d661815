/*
 * Click listener for a view in ProductDetailsActivity whose only action is asking the activity to
 * show its delivery pin dialog.
 */
package com.normevo.store183.activities;

import android.view.View;

class DetailsClickListener implements View.OnClickListener {

    final ProductDetailsActivity activity;

    DetailsClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeliveryPinDialog();
    }
}
