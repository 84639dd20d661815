// Stands in for Picasso's Target under its obfuscated name com.c.b.bi. Implementers write
// a(Bitmap, aq) (onBitmapLoaded), a(Drawable) (onBitmapFailed) and b(Drawable) (onPrepareLoad);
// the real com.squareup.picasso.Target methods call them.
package com.c.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface bi extends com.squareup.picasso.Target {
    void a(Bitmap bitmap, aq from);

    void a(Drawable errorDrawable);

    void b(Drawable placeHolderDrawable);

    @Override
    default void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        a(bitmap, aq.valueOf(from.name()));
    }

    @Override
    default void onBitmapFailed(Drawable errorDrawable) {
        a(errorDrawable);
    }

    @Override
    default void onPrepareLoad(Drawable placeHolderDrawable) {
        b(placeHolderDrawable);
    }
}
