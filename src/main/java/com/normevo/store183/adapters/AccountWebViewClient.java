/*
 * Reveals the account web view once a page in it finishes loading, hiding the progress bar that
 * stood in its place; setupAccountWebView installs it.
 */
package com.normevo.store183.adapters;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AccountWebViewClient extends WebViewClient
{

    final ProfilePageFragment owner;

    AccountWebViewClient(ProfilePageFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        owner.accountProgressBar.setVisibility(View.GONE);
        owner.accountWebView.setVisibility(View.VISIBLE);
    }
}
