/*
 * Routes messages arriving on this handler's thread to the addresses activity. Code 22, the code
 * MyAddressesProceedListener passes to sendRequest, goes to handleResponse, and code 31 goes to
 * handleValidateResponse.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class MyAddressesHandler extends Handler {
    final MyAddressesActivity activity;

    MyAddressesHandler(MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message m) {
        // Codes other than 22 and 31 are ignored without any error.
        switch (m.what) {
            case 22:
                activity.handleResponse(m);
                break;
            case 31:
                activity.handleValidateResponse(m);
                break;


        }
    }
}
