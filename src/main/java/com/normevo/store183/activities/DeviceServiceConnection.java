package com.normevo.store183.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class DeviceServiceConnection implements ServiceConnection {

    /**
     * Keeps the owner's messenger in step with the service's binding state.
     */
    final BaseShopifyActivity owner;

    DeviceServiceConnection(BaseShopifyActivity activity) {
        owner = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.serviceMessenger = new Messenger(service );

        owner.onServiceBound(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the messenger stops further sends to a gone service; the binding stays, so
        // the system reconnects when the service comes back and onDestroy unbinds it once.
        owner.serviceMessenger = null;
        owner.onServiceUnbound(name);
    }
}
