/*
 * Key handler for the SSL-error dialog. Releasing the back key cancels the load, dismisses the
 * dialog and finishes the checkout activity, the same exit as CheckoutSslCancelListener.
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class CheckoutSslKeyListener implements android.content.DialogInterface.OnKeyListener {
    final CheckoutWebViewClient webViewClient;

    final SslErrorHandler handler;

    CheckoutSslKeyListener(CheckoutWebViewClient webViewClient, SslErrorHandler handler) {
        this.webViewClient = webViewClient;

        this.handler = handler;
    }

    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        // Only the up action of the back key acts, so the down event is not consumed; returning
        // false lets every other key reach the dialog's default handling.
        if ((event.getAction() == KeyEvent.ACTION_UP)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {
            handler.cancel();
            dialog.dismiss();
            webViewClient.fragment.context.finish();
            return true;
        }
        return false;
    }

}
