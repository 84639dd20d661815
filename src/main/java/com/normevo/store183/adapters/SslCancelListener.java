/*
 * Dialog button for an SSL error. It cancels the pending load through the captured
 * SslErrorHandler, then calls finish on what the owning client's fragment returns from i().
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener
{
    final SslErrorHandler handler;
    final SslWebViewClient owner;

    SslCancelListener(SslWebViewClient client, SslErrorHandler handler)
    {
        owner = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        handler.cancel();
        owner.fragment.i().finish();
    }
}
