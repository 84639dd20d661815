package com.normevo.store183.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.normevo.store183.R;

/**
 * Returns the edited categories only when a selection exists and the network is up.
 */
class FilterApplyClickListener implements View.OnClickListener {

    final FilterActivity2 activity;

    FilterApplyClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When nothing is selected the screen closes with RESULT_CANCELED and an empty intent.
        if (activity.hasAnySelection()) {
            // Offline, the screen stays open with its selection so the user can try again.
            if (activity.appData.isConnected()) {
                Intent data = new Intent();
                // The categories go back as one extra, keyed by the R.string.list text, with
                // RESULT_OK.
                data.putExtra(activity.getString(R.string.list), activity.categories);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                activity.showToast(activity.getString(R.string.check_internet));
            }
        } else {
            // An empty intent rather than null, so a caller reading extras does not get null data.
            Intent data = new Intent();
            activity.setResult(Activity.RESULT_CANCELED, data);
            activity.finish();
        }
    }
}
