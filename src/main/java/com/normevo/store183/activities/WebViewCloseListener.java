/*
 * Closes the web view screen by finishing its activity when the bound view is clicked.
 */
package com.normevo.store183.activities;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {

    final WebViewTitleActivity activity;

    WebViewCloseListener(WebViewTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
