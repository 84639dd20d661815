package com.normevo.store183.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the screen's web view and hides the progress bar once a page has loaded.
 */
class WebViewPageClient extends WebViewClient {

    final WebViewTitleActivity activity;

    WebViewPageClient(WebViewTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false makes this web view load every link itself rather than hand it to
        // another app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }
}
