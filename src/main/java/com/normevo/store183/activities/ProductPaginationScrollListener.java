/*
 * Drives paging of the category list in an AbsListView. Each scroll logs its numbers. When the
 * data manager reports loading, more pages remain and the visible end comes within three rows of
 * the category count, it shows the footer spinner and asks the activity for message 39 or 40.
 * isLoadRetryNeeded limits this to one request until the flag is cleared elsewhere.
 */
package com.normevo.store183.activities;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;

class ProductPaginationScrollListener implements AbsListView.OnScrollListener {
    final SearchProductActivity activity;
    ProductPaginationScrollListener(SearchProductActivity activity){this.activity=activity;}
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Logged on every scroll callback; totalItemCount is only logged, never used in the
        // checks.
        Log.v("firstVisibleItem", "firstVisibleItem="+firstVisibleItem);
        Log.v("visibleItemCount", "visibleItemCount="+visibleItemCount);
        Log.v("totalItemCount", "totalItemCount="+totalItemCount);
        if (activity.dataManager.isLoading() && activity.hasMorePages) {
            // Example: first visible 10 with 5 visible gives 10 + 5 + 3 = 18, which triggers when
            // there are 18 categories or fewer.
            if ((firstVisibleItem + visibleItemCount + 3) >= activity.categories.size()) {
                try {
                    // Message 39 is sent when the data manager is not pending. Otherwise, message
                    // 40 is sent when it is not enabled. If neither holds, nothing is sent and the
                    // flag stays clear, so a later scroll tries again.
                    if (!activity.isLoadRetryNeeded && !activity.dataManager.isPending()) {
                        // The flag is set before the message is sent so further scroll callbacks
                        // skip this block; this listener never clears it.
                        activity.isLoadRetryNeeded = true;
                        activity.footerProgressBar.setVisibility(View.VISIBLE);
                        activity.sendMessage(39, null);
                    } else {
                        if (!activity.isLoadRetryNeeded && !activity.dataManager.isEnabled()) {
                            activity.isLoadRetryNeeded = true;
                            activity.footerProgressBar.setVisibility(View.VISIBLE);
                            activity.sendMessage(40, null);
                        }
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
}
