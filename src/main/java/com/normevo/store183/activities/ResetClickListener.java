package com.normevo.store183.activities;

import android.view.View;

/**
 * Reset works by calling clearSelections on the activity.
 */
class ResetClickListener implements View.OnClickListener {

    final FilterActivity2 activity;

    ResetClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearSelections();
    }
}
