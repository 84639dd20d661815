/*
 * Dispatches LoginActivity's replies by message code. A what of 8 goes to handleInit and 9 goes to
 * handleLogin; every other code is ignored.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int request = msg.what;
		switch (request) {
		case 8:
			activity.handleInit(msg);
			break;
		case 9:
			activity.handleLogin(msg);
			break;

		default:
			break;
		}
	}
}
