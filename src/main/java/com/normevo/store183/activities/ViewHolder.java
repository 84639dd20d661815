/*
 * Caches a category value row's label and checkbox so that recycled rows skip the view lookups; it
 * also keeps the adapter it belongs to.
 */
package com.normevo.store183.activities;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder {
	TextView textView;
	CheckBox checkBox;

	final CategoryValuesAdapter adapter;

	ViewHolder(CategoryValuesAdapter categoryValuesAdapter) {
		this.adapter = categoryValuesAdapter;
	}
}
