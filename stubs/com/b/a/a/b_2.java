// Stands in for Universal-Image-Loader's DisplayImageOptions under its obfuscated name
// com.b.a.a.b_2: the options built by com.b.a.a.d.
package com.b.a.a;

import android.graphics.Bitmap;

public final class b_2 {
    final int imageOnLoading;
    final int imageOnFail;
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    final boolean considerExifParams;
    final Bitmap.Config bitmapConfig;

    b_2(d builder) {
        imageOnLoading = builder.imageOnLoading;
        imageOnFail = builder.imageOnFail;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        considerExifParams = builder.considerExifParams;
        bitmapConfig = builder.bitmapConfig;
    }
}
