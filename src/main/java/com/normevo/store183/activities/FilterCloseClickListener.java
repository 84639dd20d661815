/*
 * Closes the FilterActivity passed at construction whenever the view is clicked, leaving any
 * result untouched.
 */
package com.normevo.store183.activities;

import android.view.View;

class FilterCloseClickListener implements View.OnClickListener {

    final FilterActivity activity;

    FilterCloseClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
