package com.normevo.store183.adapters;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener  {

	final MoreFragment fragment;
	LogoutConfirmListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sends logout request 23. The reply is handled by handleLogoutResponse.
		fragment.sendRequest(23,null);
		dialog.dismiss();
	}
}
