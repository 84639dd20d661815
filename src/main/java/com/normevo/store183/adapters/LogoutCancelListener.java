/*
 * Handles the cancel button of the logout confirmation by dismissing the dialog; no request is
 * sent and the login state stays as it was.
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

	final MoreFragment fragment;
	LogoutCancelListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
