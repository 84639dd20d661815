/*
 * Finishes the splash activity when the dialog button it is bound to is pressed; the which
 * argument is ignored.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;

class SplashExitListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
