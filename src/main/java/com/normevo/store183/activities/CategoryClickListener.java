/*
 * On a category tap, builds a CategoryValuesAdapter for that category and shows it in the values
 * list. It then records the tapped index and redraws the category list so the highlight moves.
 * Errors are reported through ExceptionTask instead of crashing the click.
 */
package com.normevo.store183.activities;

import android.view.View;
import android.widget.AdapterView;

import com.normevo.store183.R;
import privaza.android.baselib.model.FilterCategory;
import privaza.android.baselib.util.ExceptionTask;

class CategoryClickListener implements AdapterView.OnItemClickListener {

    final FilterActivity2 activity;

    CategoryClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            FilterCategory category = activity.categories.get(position);
            activity.valuesAdapter = new CategoryValuesAdapter(activity, category);
            activity.categoryValuesListView.setAdapter(activity.valuesAdapter);
            // This must be set before notifyDataSetChanged, since getView compares each position
            // with this index to pick the highlighted style.
            activity.selectedCategoryIndex = position;
            activity.categoryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
