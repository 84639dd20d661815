package com.normevo.store183.adapters;

import android.view.View;
import android.widget.Toast;

/**
 * Shows a toast with the tapped checkbox's label.
 */
class CheckBoxClickListener implements View.OnClickListener {
    final FilterListAdapter adapter;

    CheckBoxClickListener(FilterListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v)
    {
        // Relies on the tag set in getView; a null tag would throw.
        Toast.makeText(adapter.filterFragment.context, v.getTag().toString() + " selected",Toast.LENGTH_LONG).show();
    }

}
