/*
 * Click listener for GuestLoginActivity whose onClick does nothing, so a click on an attached view
 * has no effect.
 */
package com.normevo.store183.activities;

import android.view.View;

class GuestLoginEmptyClickListener implements View.OnClickListener {

	final GuestLoginActivity activity;

	GuestLoginEmptyClickListener(GuestLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
