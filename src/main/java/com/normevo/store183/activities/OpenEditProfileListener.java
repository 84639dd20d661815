/*
 * Opens EditProfileActivity from the settings screen when the bound view is clicked.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

/**
 * Listener to open Edit Profile page
 */
class OpenEditProfileListener implements View.OnClickListener {

    final SettingsActivity activity;

    OpenEditProfileListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Built with the application context but started from the activity, so no new-task flag is
        // needed.
        Intent intent = new Intent(activity.getApplicationContext(), EditProfileActivity.class);
        activity.startActivity(intent);

    }
}
