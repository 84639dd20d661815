/*
 * Click handler that calls the gallery pager's a with the fixed index 1 and true, whichever view
 * was tapped.
 */
package com.normevo.store183.activities;

import android.view.View;

class FullScreenPageSelectListener implements View.OnClickListener {
    final ProductFullScreenActivity activity;

    FullScreenPageSelectListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.galleryPager.a(1, true);
    }
}
