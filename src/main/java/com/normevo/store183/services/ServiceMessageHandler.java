package com.normevo.store183.services;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.normevo.store183.callbacks.AppServiceBridge;

/**
 * Hands every message sent to ShopifyService on to AppServiceBridge.
 */
@SuppressLint("HandlerLeak")
class ServiceMessageHandler extends Handler {

    final ShopifyService service;

    /**
     * Holds the service only for its application context, through which the bridge singleton is
     * looked up for each message.
     */
    ServiceMessageHandler(ShopifyService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // A copy, because the platform's request classes keep the message (and its replyTo) for
        // their asynchronous reply, while this one is recycled when handleMessage returns.
        AppServiceBridge.getInstance(service.getApplicationContext()).dispatchMessage(Message.obtain(msg));
    }
}
