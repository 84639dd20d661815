/*
 * Handles keys on the SSL error dialog. Releasing Back cancels the pending SSL load, closes the
 * dialog and finishes the fragment's activity.
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslDialogKeyListener implements DialogInterface.OnKeyListener {
	final SslWebViewClient client;
	final SslErrorHandler handler;
	SslDialogKeyListener(SslWebViewClient sslWebViewClient, SslErrorHandler handler) {
		this.client = sslWebViewClient;
		this.handler = handler;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			handler.cancel();
			dialog.dismiss();
			client.fragment.getActivity().finish();
			return true;
		}
		// Any other key event, including the Back key going down, returns false so the dialog
		// handles it normally.
		return false;
	}
}
