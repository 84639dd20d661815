/*
 * Routes LoginRegisterActivity's replies by the bundle's TAG, compared with string resources while
 * ignoring case. The init tag goes to handleInit and the register tag goes to handleRegistration.
 * Any other tag, a missing TAG or a message without data is ignored.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.normevo.store183.R;

@SuppressLint("HandlerLeak")
class RegisterHandler extends Handler {

	final LoginRegisterActivity activity;

	RegisterHandler(LoginRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();

		if (data != null && data.containsKey("TAG")) {
			String tag = data.getString("TAG");
			if (tag.equalsIgnoreCase(activity.getResources().getString(R.string.init))) {
				activity.handleInit(msg);

			} else if (tag.equalsIgnoreCase(activity.getResources().getString(R.string.register))) {
				activity.handleRegistration(msg);
			}

		}
	}
}
