// Stands in for TouchGallery's image-load callback base under its obfuscated name
// ru.truba.touchgallery.b: a Picasso callback that holds the progress bar shown while loading.
package ru.truba.touchgallery;

import android.widget.ProgressBar;

import com.c.b.m;

public abstract class b implements m {
    // The progress bar to hide when loading ends; may be null.
    protected final ProgressBar c;

    public b(ProgressBar progressBar) {
        this.c = progressBar;
    }
}
