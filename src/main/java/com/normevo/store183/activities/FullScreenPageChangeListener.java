/*
 * Keeps the full-screen gallery's arrow buttons in step with the position passed to a(int). It
 * rebinds both arrows to that position and hides whichever arrow would step past either end of
 * imageUrls. The other callback methods are left empty.
 */
package com.normevo.store183.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

class FullScreenPageChangeListener implements com.viewpagerindicator.c {
    final ProductFullScreenActivity activity;

    FullScreenPageChangeListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setViewPager(ViewPager view) {

    }

    @Override
    public void a(int i, float v, int i2) {

    }

    @Override
    public void a(int i) {
        activity.leftArrow.bringToFront();
        activity.rightArrow.bringToFront();

        activity.leftArrow.setVisibility(View.VISIBLE);
        // New listeners are created each time so that the arrows always step from the current
        // position.
        activity.leftArrow.setOnClickListener(new FullScreenPreviousListener(this, i));

        activity.rightArrow.setVisibility(View.VISIBLE);
        activity.rightArrow.setOnClickListener(new FullScreenNextListener(this, i));

        // With three images, position 0 hides the left arrow and position 2 hides the right one.
        // With a single image, both arrows are hidden.
        if (i == 0) {
            activity.leftArrow.setVisibility(View.GONE);
        }

        if (i == activity.imageUrls.size() - 1) {
            activity.rightArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void b(int i) {

    }
}
