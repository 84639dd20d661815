/*
 * Starts guest login by calling guestLogin on the owning GuestLoginActivity when clicked.
 */
package com.normevo.store183.activities;

import android.view.View;

class GuestLoginClickListener implements View.OnClickListener {

	final GuestLoginActivity activity;

	GuestLoginClickListener(GuestLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.guestLogin();
	}
}
