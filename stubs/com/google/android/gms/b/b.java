// Stands in for Google Cloud Messaging's GoogleCloudMessaging under its obfuscated name
// com.google.android.gms.b.b. No push service is contacted: register answers a registration id
// derived from the app's package name and the sender ids, the same each time for the same input.
package com.google.android.gms.b;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class b {
    private static b instance;

    private final Context context;

    private b(Context context) {
        this.context = context;
    }

    // getInstance(context)
    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    // register(senderIds): the registration id for these sender ids
    public String a(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        for (String senderId : senderIds) {
            if (senderId == null || senderId.trim().isEmpty()) {
                throw new IOException("INVALID_SENDER");
            }
        }
        String key = context.getPackageName() + ":" + String.join(",", senderIds);
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
