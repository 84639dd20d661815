/*
 * Starts another search when the product grid scrolls near its end. On each scroll callback it
 * adds 3 to a value from the grid layout manager and compares the sum with the size of
 * activity.products. If no search is running and the results are not marked stale, it shows the
 * loading spinner, hides the end-of-list text and calls startSearch.
 */
package com.normevo.store183.activities;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;

class ProductLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final SearchProductActivity activity;
    ProductLoadMoreScrollListener(SearchProductActivity activity){this.activity=activity;}
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);
        // The cast requires the RecyclerView to use a GridLayoutManager.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Example: with 20 products the check passes once the layout manager's value is 17 or
        // more.
        if (gridLayoutManager.m() + 3 >= activity.products.size()) {
            try {
                // onScrolled fires many times during one fling, so isSearching and isStaleResult
                // are what keep startSearch from being called again while a search is running.
                boolean canSearch = (!activity.isStaleResult && !activity.isSearching);
                if (canSearch) {
                    activity.popularProgressBar.setVisibility(View.VISIBLE);
                    if(activity.popularEndsTextView.getVisibility() == View.VISIBLE)
                        activity.popularEndsTextView.setVisibility(View.GONE);
                    activity.startSearch();
                }
            } catch (Exception ex) {
                ExceptionTask exceptionTask = new ExceptionTask(activity,
                        ex,
                        activity.getResources().getString(R.string.app_id),
                        activity.getResources().getString(R.string.api_key),
                        this.getClass().getSimpleName());
                exceptionTask.execute();
            }
        }
    }
}
