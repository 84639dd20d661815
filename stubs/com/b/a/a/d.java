// Stands in for Universal-Image-Loader's DisplayImageOptions.Builder under its obfuscated name
// com.b.a.a.d.
package com.b.a.a;

import android.graphics.Bitmap;

public class d {
    int imageOnLoading;
    int imageOnFail;
    boolean cacheInMemory;
    boolean cacheOnDisk;
    boolean considerExifParams;
    Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    // showImageOnLoading(drawableId)
    public d a(int drawableId) {
        imageOnLoading = drawableId;
        return this;
    }

    // showImageOnFail(drawableId)
    public d b(int drawableId) {
        imageOnFail = drawableId;
        return this;
    }

    // cacheInMemory(value)
    public d a(boolean value) {
        cacheInMemory = value;
        return this;
    }

    // cacheOnDisk(value)
    public d b(boolean value) {
        cacheOnDisk = value;
        return this;
    }

    // considerExifParams(value)
    public d c(boolean value) {
        considerExifParams = value;
        return this;
    }

    // bitmapConfig(config)
    public d a(Bitmap.Config config) {
        // A null config is stored as is, while Universal-Image-Loader's builder throws
        // IllegalArgumentException for null.
        bitmapConfig = config;
        return this;
    }

    // build()
    public b_2 a() {
        return new b_2(this);
    }
}
