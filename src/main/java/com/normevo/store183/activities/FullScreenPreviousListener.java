/*
 * Click handler bound to one gallery position. It calls the pager's a with position - 1 and true,
 * and FullScreenPageChangeListener hides its arrow at position 0.
 */
package com.normevo.store183.activities;

import android.view.View;

class FullScreenPreviousListener implements View.OnClickListener {
    final FullScreenPageChangeListener parent;
    final int position;

    FullScreenPreviousListener(FullScreenPageChangeListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        parent.activity.galleryPager.a(position - 1, true);
    }
}
