/*
 * Shows the progress bar again and repeats the start-up steps, proceedToApp and then
 * sendAppDetails.
 */
package com.normevo.store183.activities;

import android.view.View;

/**
 * Listener of retry button clicked of {@link SplashActivity}
 */
class SplashRetryListener implements View.OnClickListener  {

    final SplashActivity activity;

    SplashRetryListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.proceedToApp();
        // Unlike SplashRegisterCallback, this path does not set isInitialized.
        activity.sendAppDetails();
    }
}
