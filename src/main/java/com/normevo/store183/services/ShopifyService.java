package com.normevo.store183.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.normevo.store183.callbacks.AppServiceBridge;

/**
 * The store's request service. Screens start it, bind it with flag 0 and wrap its binder in a
 * Messenger; each message they send is handed on to AppServiceBridge.dispatchMessage.
 */
public class ShopifyService extends Service {

    private Messenger messenger;

    @Override
    public void onCreate() {
        super.onCreate();
        // Made once per service instance, so every bind returns the same binder; created here, the
        // handler runs on the main looper.
        messenger = new Messenger(new ServiceMessageHandler(this));
        // After the process was killed the platform is empty again; it is restored from the app
        // config saved by the last launch.
        AppServiceBridge.getInstance(getApplicationContext()).loadReviewDetails();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started as well as bound, so it stays while screens come and go.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients wrap this binder in a Messenger, and their messages reach ServiceMessageHandler.
        return messenger.getBinder();
    }
}
