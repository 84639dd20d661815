/*
 * Dialog click handler that calls proceed on the SslErrorHandler, so the WebView carries on
 * loading the page that raised the SSL error.
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class CheckoutSslProceedListener implements android.content.DialogInterface.OnClickListener {
    final CheckoutWebViewClient webViewClient;

    final SslErrorHandler handler;

    CheckoutSslProceedListener(CheckoutWebViewClient webViewClient, SslErrorHandler handler) {
        this.webViewClient = webViewClient;

        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
