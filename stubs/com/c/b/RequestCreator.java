// Stands in for Picasso's RequestCreator (its obfuscated name never appears in the code); every call
// is handed on to the real com.squareup.picasso.RequestCreator.
package com.c.b;

import android.widget.ImageView;

public class RequestCreator {
    final com.squareup.picasso.RequestCreator request;

    RequestCreator(com.squareup.picasso.RequestCreator request) {
        this.request = request;
    }

    // resize(width, height), in pixels
    public RequestCreator a(int width, int height) {
        request.resize(width, height);
        return this;
    }

    // centerCrop()
    public RequestCreator d() {
        request.centerCrop();
        return this;
    }

    // transform(transformation)
    public RequestCreator a(Transformation transformation) {
        request.transform(transformation);
        return this;
    }

    // into(imageView, callback)
    public void a(ImageView target, m callback) {
        request.into(target, callback);
    }

    // into(target); like Picasso, only a weak reference to the target is kept
    public void a(bi target) {
        request.into(target);
    }
}
