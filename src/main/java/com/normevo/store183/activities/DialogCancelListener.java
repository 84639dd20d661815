/*
 * Dialog button handler for the product details screen that only cancels the dialog, whichever
 * button was pressed.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    DialogCancelListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
