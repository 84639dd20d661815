// Stands in for TouchGallery's image resize transformation under its obfuscated name
// ru.truba.touchgallery.a_2: a Picasso transformation that scales a bitmap down, keeping its aspect
// ratio, until it fits inside width x height. A bitmap that already fits is kept as it is.
package ru.truba.touchgallery;

import android.graphics.Bitmap;

import com.c.b.Transformation;

public class a_2 implements Transformation {
    private final int width;
    private final int height;

    public a_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (width <= 0 || height <= 0 || (source.getWidth() <= width && source.getHeight() <= height)) {
            return source;
        }
        float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        int scaledWidth = Math.max(1, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    @Override
    public String key() {
        return "fit(" + width + "x" + height + ")";
    }
}
