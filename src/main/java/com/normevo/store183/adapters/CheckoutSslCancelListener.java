/*
 * Dialog click handler for the SSL-error prompt that cancels the pending load through the
 * SslErrorHandler and then finishes the checkout fragment's hosting activity.
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class CheckoutSslCancelListener implements android.content.DialogInterface.OnClickListener {
    final CheckoutWebViewClient webViewClient;

    final SslErrorHandler handler;

    CheckoutSslCancelListener(CheckoutWebViewClient webViewClient, SslErrorHandler handler) {
        this.webViewClient = webViewClient;

        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The handler is cancelled before the activity finishes, so the WebView abandons the page
        // instead of waiting for an answer.
        handler.cancel();
        webViewClient.fragment.context.finish();
    }
}
