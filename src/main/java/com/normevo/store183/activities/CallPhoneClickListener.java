/*
 * Dials the contact-us phone number on click, first asking for the CALL_PHONE permission when it
 * is not yet granted.
 */
package com.normevo.store183.activities;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class CallPhoneClickListener implements View.OnClickListener{

    final ContactUsActivity activity;

    CallPhoneClickListener(ContactUsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Strips dashes, so "12-34-56" becomes "123456". The cleaned number is stored on the
        // activity, where callDialNumber reads it.
        activity.dialNumber = activity.phoneNumber.replaceAll("-", "");
        // Check for permissions
        if (android.support.v4.b.c.a(activity, android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.CALL_PHONE},
                    1);
        } else {
            // Permission is already granted, so the call is placed at once.
            activity.callDialNumber();
        }

    }
}
