/*
 * Opens GuestLoginActivity for a result with request code 203, adding the isFromPlaceOrder extra
 * only when the activity's fromPlaceOrder is set. CLEAR_TOP closes any activities above an
 * existing guest login instance in the task.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

class LoginToGuestClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginToGuestClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(), GuestLoginActivity.class);
		if (activity.fromPlaceOrder) {
			intent.putExtra("isFromPlaceOrder", true);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int requestCode = 203;
		activity.startActivityForResult(intent, requestCode);
	}
}
