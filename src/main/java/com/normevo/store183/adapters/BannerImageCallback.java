/*
 * Implements com.c.b.m for one banner page and holds that page's progress bar and image view: b()
 * hides the bar and shows the no-image drawable, while a() only hides the bar.
 */
package com.normevo.store183.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.normevo.store183.R;

class BannerImageCallback implements com.c.b.m{
    final BannerPagerAdapter adapter;
    final ProgressBar progressBar;
    final ImageView imageView;

    BannerImageCallback(BannerPagerAdapter bannerpageradapter, ProgressBar progressbar, ImageView imageview) {
        super();
        adapter = bannerpageradapter;
        progressBar = progressbar;
        imageView = imageview;
    }

    @Override
    public void b() {
        progressBar.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void a() {
        progressBar.setVisibility(View.GONE);
    }
}
