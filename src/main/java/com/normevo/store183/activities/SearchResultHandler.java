/*
 * Main-thread dispatcher for the search screen that routes each message code to one activity
 * method, so background work can reach the UI. Code 4 is handled here. Codes 7, 10, 34, 39 and 40
 * hand the whole Message to their activity handlers, and any other code goes to the base Handler.
 * Message 39 is also requested from here and by the pagination scroll listener through
 * sendMessage.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;

@SuppressLint("HandlerLeak")
class SearchResultHandler extends Handler {
    final SearchProductActivity activity;
    SearchResultHandler(SearchProductActivity activity){this.activity=activity;}
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                try {
                    // A missing REQUEST_STATUS reads as false, which takes the retry path.
                    boolean isDataLoaded = msg.getData().getBoolean("REQUEST_STATUS");
                    if (isDataLoaded) {
                        activity.loadCategories();
                    } else {
                        // After a failed load with pages remaining, the spinner stays visible and
                        // message 39 is requested; with no pages left, the spinner is hidden.
                        if (activity.hasMorePages) {
                            activity.mainProgressBar.setVisibility(View.VISIBLE);
                            activity.sendMessage(39, null);
                        } else
                            activity.mainProgressBar.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ExceptionTask exceptionTask = new ExceptionTask(activity,
                            ex,
                            activity.getResources().getString(R.string.app_id),
                            activity.getResources().getString(R.string.api_key),
                            activity.getClass().getSimpleName());
                    exceptionTask.execute();
                }
                break;
            // Code 7 matches the message sent by SearchDelayedTask with the keywords and page tag.
            case 7:
                activity.handleSearchResult(msg);
                break;
            case 10:
                activity.refreshSelectedItem(msg);
                break;
            case 34:
                activity.handlePaginationMessage(msg);
                break;
            case 39:
                activity.handleLoadMoreResponse(msg);
                break;
            case 40:
                activity.handleCategoriesLoaded(msg);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
