/*
 * Receives messages for the tabbed menu activity: code 14, which onServiceBound passes to
 * openFeature, goes to handleRequestStatus, and any other code falls to the default Handler
 * behavior.
 */
package com.normevo.store183;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class MenuMessageHandler extends Handler {
    final MainMenuTypeThree activity;

    MenuMessageHandler(MainMenuTypeThree menuActivity) {
        // No Looper is passed, so the handler binds to the looper of the thread that creates it.
        super();
        activity = menuActivity;

    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 14:
                activity.handleRequestStatus(message);
                break;
            default:
                super.handleMessage(message);
                break;
        }

    }
}
