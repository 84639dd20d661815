/*
 * Runnable posted by SearchTextWatcher. When it runs, it reads the search text as it is at that
 * moment, resets activity.pageTag to 0, and sends message 7 with the text under the keywords
 * resource key and the page tag under TAG. It then clears isSearchLoaded so the next edit posts a
 * fresh task without removing one.
 */
package com.normevo.store183.activities;

import android.os.Bundle;

import com.normevo.store183.R;

class SearchDelayedTask implements Runnable{
    final SearchTextWatcher searchWatcher;
    SearchDelayedTask(SearchTextWatcher searchWatcher){this.searchWatcher = searchWatcher;}
    public void run() {
        Bundle params = new Bundle();
        params.putSerializable(searchWatcher.activity.getResources().getString(R.string.keywords), searchWatcher.activity.searchEditText.getText().toString());
        searchWatcher.activity.pageTag = "0";
        params.putString("TAG", searchWatcher.activity.pageTag);
        searchWatcher.activity.sendMessage(7, params);
        searchWatcher.activity.isSearchLoaded = false;
    }
}
