/*
 * Handles replies for the contact-us screen on the main thread: code 21 goes to handleReply, and
 * then the progress dialog is dismissed.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ContactUsHandler extends Handler {

    final ContactUsActivity activity;

    ContactUsHandler(ContactUsActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        switch(msg.what){
            case 21:
                activity.handleReply(msg);
                // Dismissal comes after handleReply, so the dialog stays up while the reply is
                // applied.
                activity.progressDialog.dismiss();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
