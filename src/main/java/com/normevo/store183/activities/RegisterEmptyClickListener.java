/*
 * Click listener for LoginRegisterActivity whose onClick does nothing, so a click on an attached
 * view has no effect.
 */
package com.normevo.store183.activities;

import android.view.View;

class RegisterEmptyClickListener implements View.OnClickListener {

	final LoginRegisterActivity activity;

	RegisterEmptyClickListener(LoginRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

	}
}
