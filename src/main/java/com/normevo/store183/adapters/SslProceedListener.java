/*
 * Dialog button for an SSL error that lets the page load continue, by calling proceed on the
 * SslErrorHandler captured with the owning client.
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener
{
    final SslErrorHandler handler;
    final SslWebViewClient owner;

    SslProceedListener(SslWebViewClient view, SslErrorHandler sslerrorhandler)
    {
        owner = view;
        handler = sslerrorhandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        handler.proceed();
    }
}
