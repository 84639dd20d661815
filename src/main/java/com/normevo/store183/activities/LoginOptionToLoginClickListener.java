/*
 * Opens LoginActivity for a result with request code 201. The code sets this result apart from the
 * register screen, which LoginOptionActivity opens with 202.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

class LoginOptionToLoginClickListener implements View.OnClickListener {

	final LoginOptionActivity activity;

	LoginOptionToLoginClickListener(LoginOptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent loginActivity = new Intent(activity.getApplicationContext(), LoginActivity.class);
		int requestCode = 201;

		activity.startActivityForResult(loginActivity, requestCode);
	}
}
