/*
 * Shows a product's images full screen in a swipeable pager, opening at the position passed in the
 * intent. onCreate wires the close, right-arrow and page-change listeners and reads the position
 * and imageUrls extras. setupGallery then attaches the gallery adapter and moves to the start
 * page.
 */
package com.normevo.store183.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.normevo.store183.R;
import privaza.android.baselib.util.ExceptionTask;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class ProductFullScreenActivity extends Activity {
    GalleryViewPager galleryPager;
    ArrayList<String> imageUrls;
    private int startPosition;
    ImageView leftArrow;
    ImageView rightArrow;
    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_full_screen);
        try {
            imageUrls = new ArrayList<>();
            galleryPager = (GalleryViewPager) findViewById(R.id
                    .product_fullscreen_pager);
            leftArrow = (ImageView) findViewById(R.id
                    .product_fullscreen_pager_left_arrow);
            rightArrow = (ImageView) findViewById(R.id
                    .product_fullscreen_pager_right_arrow);
            closeButton = (ImageView) findViewById(R.id.product_fullscreen_pager_close);
            // The close icon is tinted black and brought in front of the pager, so it is drawn
            // above the images.
            closeButton.setColorFilter(Color.parseColor("#000000"));
            closeButton.bringToFront();
            closeButton.setOnClickListener(new FullScreenCloseListener(this));
            // Both arrows get a translucent white tint.
            leftArrow.setColorFilter(Color.parseColor("#80FFFFFF"));
            rightArrow.setColorFilter(Color.parseColor("#80FFFFFF"));

            rightArrow.setOnClickListener(new FullScreenPageSelectListener(this));
            galleryPager.a(new FullScreenPageChangeListener(this));
            Intent intent = getIntent();
            // The position defaults to 0 when the extra is absent.
            startPosition = intent.getIntExtra("position", 0);
            imageUrls = intent.getStringArrayListExtra("imageUrls");
            // With exactly one image there is nothing to the right, so that arrow is hidden. Only
            // the right arrow is changed here.
            if (imageUrls.size() - 1 == 0) {
                rightArrow.setVisibility(View.GONE);
            }
            setupGallery();

            if (Build.VERSION.SDK_INT >= Build
                    .VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

        }
    }

    /**
     * Does nothing for a null or empty list, so the pager then has no adapter. Three pages on each
     * side of the current one stay loaded, and startPosition is applied after the adapter is set,
     * since setCurrentItem needs pages to move to.
     */
    private void setupGallery() {
        if (imageUrls != null && imageUrls.size() > 0) {
            ru.truba.touchgallery.GalleryWidget.c galleryAdapter = new ru.truba.touchgallery.GalleryWidget.c(this, imageUrls);
            galleryPager.setAdapter(galleryAdapter);
            galleryPager.setOffscreenPageLimit(3);
            galleryPager.setCurrentItem(startPosition);
        }
    }
}
