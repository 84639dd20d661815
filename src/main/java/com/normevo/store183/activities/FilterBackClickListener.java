/*
 * Finishes the FilterActivity it was built with on any click, and sets no activity result itself.
 */
package com.normevo.store183.activities;

import android.view.View;

class FilterBackClickListener implements View.OnClickListener {

    final FilterActivity activity;

    FilterBackClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
