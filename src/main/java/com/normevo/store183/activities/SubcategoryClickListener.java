/*
 * On a tap in the list it listens to, passes the same position to CategoryAdapter.refreshItemView,
 * so the category row at that index rebinds and its selected-count badge can change. Any failure
 * is reported through ExceptionTask.
 */
package com.normevo.store183.activities;

import android.view.View;
import android.widget.AdapterView;

import com.normevo.store183.R;
import privaza.android.baselib.util.ExceptionTask;

class SubcategoryClickListener implements AdapterView.OnItemClickListener {

    final FilterActivity2 activity;

    SubcategoryClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.categoryAdapter.refreshItemView(position);
        } catch (Exception e) {
            new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
