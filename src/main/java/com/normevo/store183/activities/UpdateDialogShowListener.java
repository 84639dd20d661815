/*
 * Wires the update dialog's buttons once the dialog is shown: the positive button opens the store
 * listing, and the negative button exits the app.
 */
package com.normevo.store183.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Update Dialog Show Listener of {@link SplashActivity}
 */
 class UpdateDialogShowListener implements DialogInterface.OnShowListener{

    final SplashActivity activity;
    final AlertDialog dialog;

    UpdateDialogShowListener(SplashActivity activity, AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton returns the buttons only after the dialog is shown, so they are wired here.
        // Setting these click listeners directly also replaces the default dismiss-on-click
        // behavior.
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positive.setOnClickListener(new OpenMarketListener(this));
        negative.setOnClickListener(new DialogExitListener(this));

    }
}
