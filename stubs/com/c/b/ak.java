// Stands in for Picasso (com.squareup.picasso.Picasso) under its obfuscated name com.c.b.ak.
// Every call is handed on to the real Picasso 2.5.2.
package com.c.b;

import android.content.Context;

public class ak {
    final com.squareup.picasso.Picasso picasso;

    ak(com.squareup.picasso.Picasso picasso) {
        this.picasso = picasso;
    }

    // Picasso.with(context): the process-wide Picasso instance.
    public static ak a(Context context) {
        return new ak(com.squareup.picasso.Picasso.with(context));
    }

    // load(url)
    public RequestCreator a(String url) {
        return new RequestCreator(picasso.load(url));
    }
}
