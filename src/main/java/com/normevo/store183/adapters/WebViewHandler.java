/*
 * Handler behind CheckoutWebViewFragment's messenger that hands messages with what 16 to
 * handleResponse and ignores all others.
 */
package com.normevo.store183.adapters;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class WebViewHandler extends Handler {
    final CheckoutWebViewFragment fragment;

    WebViewHandler(CheckoutWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // 16 is the same code the fragment uses for every sendRequest call.
        switch (msg.what) {
            case 16:
                fragment.handleResponse(msg);
                break;
        }
    }
}
