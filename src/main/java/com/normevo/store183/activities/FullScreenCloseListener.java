/*
 * Click handler that closes the full-screen product gallery by finishing its activity on any tap.
 */
package com.normevo.store183.activities;

import android.view.View;

class FullScreenCloseListener implements View.OnClickListener {
    final ProductFullScreenActivity activity;

    FullScreenCloseListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
