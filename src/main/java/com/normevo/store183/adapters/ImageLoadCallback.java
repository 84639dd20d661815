/*
 * Callback for a collection image load that keeps the loader, URL, width and target so the same
 * load can be repeated; its a() does nothing.
 */
package com.normevo.store183.adapters;

import android.widget.ImageView;

import com.normevo.store183.R;

class ImageLoadCallback implements com.c.b.m {
    final HomeFragment home;
    final com.c.b.ak imageLoader;
    final String url;
    final int width;
    final ImageView target;

    ImageLoadCallback(HomeFragment home, com.c.b.ak imageLoader, String url, int width, ImageView target) {
        this.home = home;
        this.imageLoader = imageLoader;
        this.url = url;
        this.width = width;
        this.target = target;
    }

    @Override
    public void a() {
    }

    // on failure, loads the image again with a resizing transformation
    @Override
    public void b() {
        // Retries only while home.m() holds; the EmptyImageCallback used for the retry does
        // nothing in either method, so a second b() call starts no further load.
        if (home.m())
            imageLoader.a(url).a(new ru.truba.touchgallery.a_2(width, (int) home.getResources().getDimension(R.dimen.home_page_item_height))).a(target,new EmptyImageCallback(this));
    }
}
