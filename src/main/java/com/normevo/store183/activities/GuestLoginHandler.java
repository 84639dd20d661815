/*
 * Routes replies for GuestLoginActivity by the TAG string in the message bundle. A TAG that
 * matches the init resource, ignoring case, goes to handleInit, and any other TAG goes to
 * handleGuestLogin.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.normevo.store183.R;

@SuppressLint("HandlerLeak")
class GuestLoginHandler extends Handler {

	final GuestLoginActivity activity;

	GuestLoginHandler(GuestLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();

		// Messages without data or without a TAG are dropped.
		if (data != null && data.containsKey("TAG")) {
			if (data.getString("TAG").equalsIgnoreCase(activity.getResources().getString(R.string.init))) {
				activity.handleInit(msg);

			} else {
				activity.handleGuestLogin(msg);
			}

		}
	}
}
