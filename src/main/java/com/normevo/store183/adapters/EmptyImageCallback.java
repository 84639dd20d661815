/*
 * Callback whose two methods do nothing; ImageLoadCallback passes it to the repeated load so
 * nothing chains.
 */
package com.normevo.store183.adapters;

class EmptyImageCallback implements com.c.b.m {

    final ImageLoadCallback parent;

    EmptyImageCallback(ImageLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {

    }
}
