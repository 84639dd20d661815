/*
 * Holds a category row's three text views and is stored in the row's tag, so rebinding a recycled
 * row skips the findViewById lookups.
 */
package com.normevo.store183.activities;

import android.widget.TextView;

class CategoryViewHolder {

    final CategoryAdapter adapter;
    TextView countView;
    TextView textView;
    TextView shadowView;

    CategoryViewHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
