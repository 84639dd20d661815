/*
 * Click handler that makes the search field's text cursor visible when the field is tapped.
 */
package com.normevo.store183.activities;

import android.view.View;

class SearchFocusClickListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchFocusClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.searchEditText.setCursorVisible(true);
    }
}
