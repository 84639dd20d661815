/*
 * Opens LoginRegisterActivity for a result with request code 202, the same code
 * LoginToRegisterClickListener uses when it opens that screen.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

class LoginOptionToRegisterClickListener implements View.OnClickListener {

	final LoginOptionActivity activity;

	LoginOptionToRegisterClickListener(LoginOptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent registerActivity = new Intent(activity.getApplicationContext(), LoginRegisterActivity.class);

		int requestCode = 202;

		activity.startActivityForResult(registerActivity, requestCode);
	}
}
