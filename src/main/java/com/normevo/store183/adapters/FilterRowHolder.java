/*
 * Caches a filter row's label and checkbox views so FilterListAdapter can reach them from the
 * row's tag without repeated lookups.
 */
package com.normevo.store183.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

class FilterRowHolder {
    TextView label;
    CheckBox checkBox;
    final FilterListAdapter adapter;

    FilterRowHolder(FilterListAdapter adapter) {
        this.adapter = adapter;
    }
}
