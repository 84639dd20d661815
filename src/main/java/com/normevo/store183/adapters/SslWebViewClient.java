package com.normevo.store183.adapters;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normevo.store183.R;

/**
 * On an SSL error, tells the user and offers only going back; the page is not loaded.
 */
class SslWebViewClient extends  WebViewClient{
	final MoreSubPageFragment fragment;
	SslWebViewClient(MoreSubPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

		android.support.v7.a.t builder  = new android.support.v7.a.t(fragment.getActivity());
		builder
		.b(fragment.getString(R.string.ssl_error))
		.b(fragment.getResources().getString(R.string.back_to_safety), new SslCancelListener(this, handler))
		.a(new SslDialogKeyListener(this, handler));
		// The handler's pending decision waits until one of the dialog listeners acts on it.
		builder.b().show();
	}
}
