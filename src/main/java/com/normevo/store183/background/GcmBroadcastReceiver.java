package com.normevo.store183.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives push messages (com.google.android.c2dm.intent.RECEIVE) and hands them, extras and all,
 * to GCMIntentService, which builds the notification off the main thread.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Copying the intent keeps its action and extras; setClass then makes it an explicit
        // intent for GCMIntentService.
        context.startService(new Intent(intent).setClass(context, GCMIntentService.class));
    }
}
