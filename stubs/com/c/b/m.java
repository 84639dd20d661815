// Stands in for Picasso's Callback under its obfuscated name com.c.b.m. Implementers write a()
// (onSuccess) and b() (onError); the real com.squareup.picasso.Callback methods call them.
package com.c.b;

public interface m extends com.squareup.picasso.Callback {
    void a();

    void b();

    @Override
    default void onSuccess() {
        a();
    }

    @Override
    default void onError() {
        b();
    }
}
