/*
 * Drives paging of the product list from scroll events: on each scroll it checks whether the user
 * is near the end and, if no load is running and the end has not been reached, marks a load as
 * running, shows the footer progress bar and calls loadProducts. isLoading and isEndReached live
 * on ProductActivity; nothing here clears isLoading, so another page loads only after it is set
 * false again.
 */
package com.normevo.store183.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;

class ProductScrollListener extends android.support.v7.widget.en {
    final ProductActivity activity;
    ProductScrollListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
    }

    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        super.a(recyclerView, dx, dy);

        // Load the next page once the last visible item is within three items of the end
        int lastVisibleItemPosition = 0;
        if (activity.isGridView) {
            // The layout manager used matches the current view mode; e.g. with 20 products, a
            // value of 17 from m() gives 20, which reaches the list size and triggers a load.
            lastVisibleItemPosition = activity.twoColumnLayoutManager.m() + 3;
        } else {
            lastVisibleItemPosition = activity.oneColumnLayoutManager.m() + 3;
        }
        // productList is read without a null check, so it must be set before scrolling starts.
        if (lastVisibleItemPosition >= activity.productList.size()) {
            try {
                if (!(activity.isLoading || activity.isEndReached)) {
                    // Set before loadProducts so further scroll events during the request do not
                    // start a second load.
                    activity.isLoading = true;
                    //Add footer
                    activity.footerProgressBar.setVisibility(View.VISIBLE);
                    // Hides the end-of-list text while a new page is being fetched.
                    if (activity.footerEndTextView.getVisibility() == View.VISIBLE) {
                        activity.footerEndTextView.setVisibility(View.GONE);
                    }

                    activity.loadProducts();
                }

            } catch (Exception e) {
                e.printStackTrace();
                new ExceptionTask(activity, e,
                        activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key),
                        getClass().getSimpleName()).execute();
            }
        }
    }
}
