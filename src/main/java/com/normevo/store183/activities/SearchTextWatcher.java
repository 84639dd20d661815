/*
 * Reacts to every edit of the search field. Non-empty text clears the products, swaps the search
 * icon for the close icon, titles the screen with the query and restarts a 600 ms delay, after
 * which SearchDelayedTask sends the search. An edit within that delay cancels the pending task, so
 * only the last one runs. Empty text cancels any pending task and brings the categories back.
 * activity.searchRunnable holds the task and activity.isSearchLoaded records whether one may be
 * pending.
 */
package com.normevo.store183.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.normevo.store183.R;

class SearchTextWatcher implements TextWatcher {
    final SearchProductActivity activity;
    SearchTextWatcher(SearchProductActivity activity){this.activity=activity;}
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The adapter reference is dropped on every edit, so HeaderSpanSizeLookup returns single
        // spans until the activity sets a new adapter.
        activity.productAdapter = null;
        if(activity.categoriesListView.getVisibility() == View.VISIBLE)
            activity.categoriesListView.setVisibility(View.GONE);
        // count > 0 means characters were inserted, so s is then non-empty; the branch is taken
        // exactly when the field holds text.
        if(count > 0 || s.length() > 0) {
            // Cleared in place, so activity.products must not be null here.
            activity.products.clear();
            activity.closeIconView.setVisibility(View.VISIBLE);
            activity.searchIconView.setVisibility(View.GONE);
            String title="Searching result for \""+ activity.searchEditText.getText().toString().trim()+"\"";
            ((TextView) activity.findViewById(R.id.search_top_title_TextView)).setText(title);
            // When no task was recorded, nothing is removed and the flag is set, so the next
            // keystroke cancels the task posted below.
            if(activity.isSearchLoaded) {
                // The SearchDelayedTask posted below is kept in activity.searchRunnable, so this
                // call cancels it.
                activity.handler.removeCallbacks(activity.searchRunnable);
            }else{
                activity.isSearchLoaded = true;
            }
            activity.mainProgressBar.setVisibility(View.VISIBLE);
            activity.searchRunnable = new SearchDelayedTask(this);
            // Example: typing abc quickly posts three tasks and removes the first two, so one
            // search for abc runs 600 ms after the last key.
            activity.handler.postDelayed(activity.searchRunnable, 600);
            // While a search is pending, both lists stay hidden and only the spinner is shown.
            activity.productRecyclerView.setVisibility(View.GONE);
            activity.categoriesListView.setVisibility(View.GONE);
        }else{
            if(activity.mainProgressBar.getVisibility() == View.VISIBLE)
                activity.mainProgressBar.setVisibility(View.GONE);
            activity.closeIconView.setVisibility(View.GONE);
            activity.searchIconView.setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.search_top_title_TextView)).setText(activity.getResources().getString(R.string.select_from_category));
            // Empty text: a pending search is cancelled, the spinner is hidden and categories are
            // shown again instead of results.
            activity.handler.removeCallbacks(activity.searchRunnable);
            activity.displayCategoriesIfAvailable();
            activity.productRecyclerView.setVisibility(View.GONE);
            activity.categoriesListView.setVisibility(View.VISIBLE);
        }
    }

    public void afterTextChanged(Editable s) {

    }
}
