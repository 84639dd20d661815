package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

/**
 * Continues to checkout without logging in.
 */
class LoginOptionToOrderClickListener implements View.OnClickListener {

	final LoginOptionActivity activity;

	LoginOptionToOrderClickListener(LoginOptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        // Ordering as guest opens the order confirmation screen and closes this one.
        Intent orderConfirmationActivity = new Intent(activity.getApplicationContext(), OrderConfirmationActivity.class);
        activity.startActivity(orderConfirmationActivity);
        activity.finish();
    }
}
