/*
 * Opens LoginRegisterActivity for a result with request code 202. FLAG_ACTIVITY_CLEAR_TOP means
 * that an instance already in the task is brought forward and the activities above it are closed.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

class LoginToRegisterClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginToRegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent registerActivity = new Intent(activity.getApplicationContext(), LoginRegisterActivity.class);

		registerActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		int requestCode = 202;

		activity.startActivityForResult(registerActivity, requestCode);
	}
}
