/*
 * Starts the login by calling login on the owning LoginActivity when clicked.
 */
package com.normevo.store183.activities;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.login();
	}
}
