/*
 * Handles the keyboard's search action in the search field. If any products are loaded, they are
 * shown again using the current grid or list choice. The soft keyboard is then hidden and the
 * event consumed. Any other action returns false, so the field keeps its default handling.
 */
package com.normevo.store183.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchProductActivity activity;
    SearchEditorActionListener(SearchProductActivity activity){this.activity=activity;}
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search key on the keyboard
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // With no loaded products nothing is redrawn, but the keyboard still closes.
            if(activity.products!=null && activity.products.size()>0)
                activity.showProducts(activity.products, activity.showGrid);
            // Close the keyboard
            InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            mgr.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }
}
