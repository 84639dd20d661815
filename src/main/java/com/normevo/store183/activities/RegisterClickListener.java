/*
 * Starts registration by calling register on the owning LoginRegisterActivity when clicked.
 */
package com.normevo.store183.activities;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

	final LoginRegisterActivity activity;

	RegisterClickListener(LoginRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.register();
	}
}
