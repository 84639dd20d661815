/*
 * When run, sends request code 21 with no arguments through the contact-us activity;
 * ContactUsHandler handles code 21.
 */
package com.normevo.store183.activities;

class ContactUsRunnable implements Runnable{

    final ContactUsActivity activity;

    ContactUsRunnable(ContactUsActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.sendMessage(21, null);
    }
}
