/*
 * Routes service replies on the edit-address screen. Code 22, used by the country, state and city
 * list requests, goes to handleResponse, and code 25 goes to handlePincodeResponse.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class EditAddressHandler extends Handler {

    final EditAddressActivity activity;

    EditAddressHandler(EditAddressActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        // Codes other than 22 and 25 are dropped without passing to the base Handler.
        switch(msg.what){
            case 22:
                activity.handleResponse(msg);
                break;
            case 25:
                activity.handlePincodeResponse(msg);
                break;
        }
    }
}
