/*
 * Shows filter categories passed in the launching Intent: one list holds the categories and the
 * other holds the values of the chosen one. Per-category selection counts live in the
 * FilterCategory objects themselves, which the adapters and listeners reach through this activity.
 * loadCategories also keeps clones in originalCategories, which hasAnySelection checks after the
 * live list. Back and toolbar navigation finish with RESULT_OK and an empty Intent. The messenger
 * wraps a FilterHandler, and onServiceBound does nothing.
 */
package com.normevo.store183.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store183.R;

import java.util.ArrayList;

import privaza.android.baselib.model.FilterCategory;
import privaza.android.baselib.model.FieldModel;
import privaza.android.baselib.util.ExceptionTask;

/**
 * This Class represents list of filters from which user can apply filters.
 */
public class FilterActivity2 extends BaseShopifyActivity {

    ListView categoryListView = null;
    ListView categoryValuesListView = null;

    ArrayList<FilterCategory> categories = null;
    private ArrayList<FilterCategory> originalCategories = null;

    CategoryAdapter categoryAdapter = null;
    CategoryValuesAdapter valuesAdapter = null;
    private TextView emptyTextView;

    private Messenger messenger = null;
    private ProgressDialog progressDialog = null;
    private RelativeLayout bottomLayout;
    private LinearLayout topLayout;
    private TextView applyTextView;
    private TextView clearAllTextView;

    @Override
    protected void onResume() {
        super.onResume();
        settings.trackScreen(getString(R.string.filter_screen));
    }

    /**
     * Starts at 0 to match the values adapter, which onCreate builds for categories.get(0).
     */
    int selectedCategoryIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter2);

        categoryListView = (ListView) findViewById(R.id.filter2_category_lv);
        categoryValuesListView = (ListView) findViewById(R.id.filter2_category_values_lv);
        clearAllTextView = (TextView) findViewById(R.id.filter2_clear_all_tv);
        clearAllTextView.setOnClickListener(clearAllClickListener);
        applyTextView = (TextView) findViewById(R.id.filter2_apply_tv);
        emptyTextView = (TextView) findViewById(R.id.ui_empty_textView);

        //hide bottom bar on no products
        bottomLayout = (RelativeLayout) findViewById(R.id.activity_filter2_listView_layout_bottom);
        topLayout = (LinearLayout) findViewById(R.id.activity_filter2_top_view);

        applyTextView.setOnClickListener(applyClickListener);
        messenger = new Messenger(new FilterHandler(this));
        // Must come after the findViewById calls, because it toggles those views, and before the
        // adapters are built from categories.
        loadCategories(getIntent());

        categoryAdapter = new CategoryAdapter(this);
        categoryListView.setAdapter(categoryAdapter);

        try {
            // If the Intent had no list or an empty one, get(0) throws; the error is reported and
            // valuesAdapter stays unset.
            FilterCategory category = categories.get(0);
            valuesAdapter = new CategoryValuesAdapter(this, category);
            categoryValuesListView.setAdapter(valuesAdapter);
        } catch (Exception ex) {
            new ExceptionTask(this, ex, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName())
                    .execute();
        }

        categoryListView.setOnItemClickListener(new CategoryClickListener(this));

        /*
         * set item click listeners for category values list.
		 */
        categoryValuesListView.setOnItemClickListener(new SubcategoryClickListener(this));
    }

    /*
     * clear all selections and refresh the lists.
	 */
    final void clearSelections() {
        // Zeroes every category's count and unticks every value, then refreshes both lists; a null
        // categories list skips straight to the refresh.
        try {
            if (categories != null) {
                for (int i = 0; i < categories.size(); i++) {
                    FilterCategory category = categories.get(i);
                    category.setSelectedCount(0);

                    if (category.getValues() != null) {
                        for (int j = 0; j < category.getValues().size(); j++) {
                            FieldModel subCategory = (FieldModel) category
                                    .getValues().get(j);
                            subCategory.setSelected(false);
                        }
                    }
                }
            }

            categoryAdapter.notifyDataSetChanged();
            valuesAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            new ExceptionTask(this, ex, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName())
                    .execute();
        }
    }

    @Override
    protected void onServiceBound(ComponentName className, IBinder service) {
    }

    /*
     * check whether the user has selected anything.
	 */
    final boolean hasAnySelection() {
        // True if any category in the live list, or failing that in the clones made at load time,
        // has a nonzero selected count; null lists count as having nothing selected.
        return hasSelectedItem(categories) ? true : hasSelectedItem(originalCategories);
    }

    /*
     * verify if user has selected any thing.
     * @param list - this represents categories list.
	 */
    private boolean hasSelectedItem(ArrayList<FilterCategory> list) {
        if (list != null) {
            for (FilterCategory category : list) {
                if (category.getSelectedCount() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void loadCategories(Intent intent) {
        try {
            if (intent != null && intent.hasExtra(getString(R.string.list))) {
                // This block runs before categories is assigned, so it sees the previous value
                // (null on first load, which takes the else path); the block after the assignment
                // sets the final visibility.
                if (categories != null && categories.isEmpty()) {
                    emptyTextView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);

                } else {
                    emptyTextView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                }

                categories = (ArrayList<FilterCategory>) intent.getSerializableExtra(getString(R.string.list));
                // Each category is cloned into a separate list so hasAnySelection has a second set
                // of FilterCategory objects to check.
                originalCategories = new ArrayList<FilterCategory>();
                for (FilterCategory category : categories) {
                    originalCategories.add((FilterCategory) category.clone());
                }

                // An empty list hides both bars and shows the empty message instead.
                if (categories != null && categories.isEmpty()) {
                    //hide bottom and top view
                    emptyTextView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);

                } else {
                    emptyTextView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            new ExceptionTask(this, ex, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName())
                    .execute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart; the toolbar field comes from the base class, and the listener receives
        // this activity.
        toolbar
                .setNavigationOnClickListener(new ToggleClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back never cancels: it always returns RESULT_OK with an empty Intent.
        finishWithResult();
    }

    final void finishWithResult() {
        try {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        } catch (Exception ex) {
            new ExceptionTask(this, ex, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName())
                    .execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_activity2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adjusts one category's count by one and redraws only its row. A decrement at 0 is ignored,
     * so counts never go negative; for example, 2 becomes 3 on increment and 0 stays 0 on
     * decrement.
     */
    void updateSelection(int categoryIndex, boolean isIncrement) {
        try {
            FilterCategory category = categories.get(categoryIndex);
            if (isIncrement)
                category.setSelectedCount(category.getSelectedCount() + 1);
            else {
                if (category.getSelectedCount() > 0)
                    category.setSelectedCount(category.getSelectedCount() - 1);
            }

            categoryAdapter.refreshItemView(categoryIndex);
        } catch (Exception ex) {
            new ExceptionTask(this, ex, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName())
                    .execute();
        }
    }

    /**
     * Field initializers run when the object is built, before onCreate, so both listeners exist
     * when onCreate attaches them.
     */
    View.OnClickListener clearAllClickListener = new ResetClickListener(this);

    View.OnClickListener applyClickListener = new FilterApplyClickListener(this);
}
