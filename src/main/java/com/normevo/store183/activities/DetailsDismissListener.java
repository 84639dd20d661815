/*
 * Dialog button listener holding a ProductDetailsActivity; onClick ignores its arguments and
 * changes nothing, whichever button index arrives.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;

class DetailsDismissListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    DetailsDismissListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
