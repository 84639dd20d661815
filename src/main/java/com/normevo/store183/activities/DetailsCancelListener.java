/*
 * Dialog button listener holding a ProductDetailsActivity; its onClick takes no action with the
 * dialog, the button index or the activity.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;

class DetailsCancelListener implements DialogInterface.OnClickListener {
        final ProductDetailsActivity activity;

        DetailsCancelListener(ProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }
