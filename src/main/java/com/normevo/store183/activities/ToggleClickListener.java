/*
 * Forwards every click to finishWithResult on the FilterActivity2 it was built with, and keeps no
 * state of its own.
 */
package com.normevo.store183.activities;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final FilterActivity2 activity;

    ToggleClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
