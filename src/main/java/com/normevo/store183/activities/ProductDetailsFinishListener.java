/*
 * Dialog button handler that closes the product details screen by finishing its activity,
 * whichever button was pressed.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;

class ProductDetailsFinishListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsFinishListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
