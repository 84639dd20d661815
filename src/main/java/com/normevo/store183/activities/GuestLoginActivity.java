package com.normevo.store183.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;

import com.normevo.store183.R;

/**
 * Guest login, started by LoginActivity for result 203. The form is the one the service describes
 * in its init reply {TAG init, ID guest_login}; a successful guest login finishes with RESULT_OK and
 * "login" = 10.
 */
public class GuestLoginActivity extends BaseLoginFormActivity {

	public GuestLoginActivity() {
		super(R.string.title_guest_login, R.string.label_guest_login, R.string.guest_login_tag, R.string.logging_in,
				R.string.login_not_available, R.string.login_failed);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listeners are set up here because setUpForm needs the layout that super.onCreate has
		// just set.
		setUpForm(new GuestLoginEmptyClickListener(this), new GuestLoginClickListener(this), new GuestLoginHandler(this));
	}

	@Override
	TextWatcher fieldWatcher(String type, int position) {
		// Password and email get their own watcher classes; every other kind, phone included, gets
		// GuestLoginFieldWatcher.
		return FormFields.TYPE_PASSWORD.equalsIgnoreCase(type) ? new GuestLoginPasswordFieldWatcher(this, position)
				: FormFields.TYPE_EMAIL.equalsIgnoreCase(type) ? new GuestLoginEmailFieldWatcher(this, position)
				: new GuestLoginFieldWatcher(this, position);
	}

	/**
	 * Sends request 9 {TAG guest_login, guest_login: JSON of name to value}.
	 */
	void guestLogin() {
		sendForm();
	}

	/**
	 * Guest login reply: {REQUEST_STATUS, TAG guest_login, guest_login: message}.
	 */
	void handleGuestLogin(Message msg) {
		handleReply(msg);
	}
}
