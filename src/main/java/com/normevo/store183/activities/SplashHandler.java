/*
 * Routes service replies on the splash screen: code 1 goes to handleInitResponse, code 41 goes to
 * handleAnalyticsResponse, and any other code goes to the base Handler.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.handleInitResponse(msg);
                break;

            case 41:
                activity.handleAnalyticsResponse(msg);
                break;

            default:
                super.handleMessage(msg);
        }
    }
}
