/*
 * Handler tied to a FilterActivity2 that reads each message's what code and acts on none of them.
 */
package com.normevo.store183.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class FilterHandler extends Handler {

	final FilterActivity2 activity;

	FilterHandler(FilterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int request = msg.what;
	}
}
