/*
 * Click listener that calls loadCategories on the CategoriesPage it was built with each time its
 * view is clicked.
 */
package com.normevo.store183.adapters;

import android.view.View;

class CategoriesRetryClickListener implements android.view.View.OnClickListener {
    final CategoriesPage target;

    CategoriesRetryClickListener(CategoriesPage categorypage) {
        super();
        target = categorypage;
    }

    public void onClick(View view) {
        target.loadCategories();
    }
}
