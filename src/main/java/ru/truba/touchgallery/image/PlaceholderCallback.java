/*
 * Reacts to the outcome of an image load for one holder, hiding its progress view on success and,
 * on failure, also showing a centered placeholder bitmap decoded from app resources.
 */
package ru.truba.touchgallery.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.c.b.m;

import ru.truba.touchgallery.Drawables;

class PlaceholderCallback implements m {
    /**
     * Both callbacks reach the progress and image views through holder.view, so it must be set
     * before either runs.
     */
    final ImageHolder holder;

    PlaceholderCallback(final ImageHolder holder) {
        this.holder = holder;
    }

    // Image loaded: hide the progress indicator.
    @Override
    public void a() {
        holder.view.progress.setVisibility(View.GONE);
    }

    // Loading failed: hide the progress indicator and show the placeholder icon.
    @Override
    public void b() {
        holder.view.progress.setVisibility(View.GONE);
        // CENTER shows the icon at its own size instead of scaling it to fill the view.
        holder.view.image.setScaleType(ImageView.ScaleType.CENTER);
        // The placeholder is decoded again on every failure.
        final Bitmap placeholder = BitmapFactory.decodeResource(holder.view.getResources(), Drawables.icon_product_no_image);
        holder.view.image.setImageBitmap(placeholder);
    }
}
