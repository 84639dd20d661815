/*
 * Dispatches incoming messages to MoreFragment's reply handlers by their what value. Each handled
 * value matches a request constant that MoreFragment sends, and any other value is ignored.
 */
package com.normevo.store183.adapters;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class MoreMessageHandler extends Handler {
	final MoreFragment fragment;

	MoreMessageHandler(MoreFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8:
			fragment.handleConfigResponse(msg);
			break;
		case 23:
			fragment.handleLogoutResponse(msg);
			break;
		case 34:
			fragment.updateLoveAndContact(msg);
			break;
		case 38:
			fragment.handleMoreResponse(msg);
			break;
		case 11:
			fragment.handleInfoResponse(msg);
			break;
		}
	}
}
