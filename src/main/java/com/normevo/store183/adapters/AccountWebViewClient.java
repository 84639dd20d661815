package com.normevo.store183.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AccountWebViewClient extends WebViewClient
{

    final ProfilePageFragment owner;

    AccountWebViewClient(ProfilePageFragment view)
    {
        owner = view;
    }

    @Override
    public void onPageFinished(WebView webview, String s)
    {
        owner.accountProgressBar.setVisibility(8);
        owner.accountWebView.setVisibility(0);
    }
}
