/*
 * Closes the search screen with a left-in/right-out slide, the reverse of the transition used when
 * the toolbar opens search.
 */
package com.normevo.store183.activities;

import android.view.View;

import com.normevo.store183.R;

class SearchBackClickListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchBackClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
