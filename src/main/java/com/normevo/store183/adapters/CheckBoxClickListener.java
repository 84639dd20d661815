/*
 * Click handler for filter-row checkboxes that records ticked labels in the adapter's
 * checkedLabels set, which getView reads back when rows are recycled.
 */
package com.normevo.store183.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

/**
 * Keeps the tapped checkbox's state and shows a toast with its label.
 */
class CheckBoxClickListener implements View.OnClickListener {
    final FilterListAdapter adapter;

    CheckBoxClickListener(FilterListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v)
    {
        // The tag holds the row's label, set in getView; rows with the same label share one set
        // entry, so ticking one marks all of them.
        if (((CheckBox) v).isChecked()) adapter.checkedLabels.add(v.getTag().toString());
        else adapter.checkedLabels.remove(v.getTag().toString());
        Toast.makeText(adapter.filterFragment.context, v.getTag().toString() + " selected",Toast.LENGTH_LONG).show();
    }

}
