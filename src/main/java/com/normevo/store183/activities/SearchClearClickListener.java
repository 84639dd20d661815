/*
 * Click handler that empties the search field, hides the close icon and shows the search icon in
 * its place.
 */
package com.normevo.store183.activities;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchClearClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchEditText.setText("");
        activity.closeIconView.setVisibility(View.GONE);
        activity.searchIconView.setVisibility(View.VISIBLE);
    }
}
