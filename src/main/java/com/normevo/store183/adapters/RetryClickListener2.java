package com.normevo.store183.adapters;

import android.view.View;

/**
 * Reloads categories on the given page when retry is tapped.
 */
class RetryClickListener2 implements android.view.View.OnClickListener {
    final CategoriesPage target;

    RetryClickListener2(CategoriesPage categorypage) {
        super();
        target = categorypage;
    }

    public void onClick(View view) {
        target.loadCategories();
    }
}
