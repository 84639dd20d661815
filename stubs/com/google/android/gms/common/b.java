// Stands in for Google Play services' GoogleApiAvailability under its obfuscated name
// com.google.android.gms.common.b. Play services are not rebuilt here; the check always answers
// SUCCESS so the app goes on to register for push messages.
package com.google.android.gms.common;

import android.content.Context;

public class b {
    private static final b INSTANCE = new b();

    // getInstance()
    public static b a() {
        return INSTANCE;
    }

    // isGooglePlayServicesAvailable(context)
    public int a(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
