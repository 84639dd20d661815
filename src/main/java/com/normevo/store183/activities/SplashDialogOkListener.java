/*
 * Calls fetchAppConfig on the splash activity when the dialog button it is bound to is pressed,
 * starting the configuration fetch again.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;

class SplashDialogOkListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashDialogOkListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.fetchAppConfig();
    }
}
