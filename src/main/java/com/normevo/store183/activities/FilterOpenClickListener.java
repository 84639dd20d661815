/*
 * Opens the filter screen from the product list, passing the activity's current filter list and
 * expecting a result back under request code 100.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.R;

import java.util.ArrayList;

import privaza.android.baselib.util.ExceptionTask;

class FilterOpenClickListener implements View.OnClickListener {

    final ProductActivity activity;
    FilterOpenClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(v.getContext(), FilterActivity2.class);
            // A null list is replaced by an empty one stored on the activity, so the extra is
            // never null and the activity keeps the same list object.
            if (activity.filterList == null) {
                activity.filterList = new ArrayList<>();
            }
            intent.putExtra(activity.getString(R.string.list), activity.filterList);
            // Request code 100 identifies this result when it returns to the activity.
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            new ExceptionTask(activity, e,
                    activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }
}
