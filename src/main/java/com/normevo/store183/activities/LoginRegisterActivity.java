package com.normevo.store183.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;

import com.normevo.store183.R;

/**
 * Registration, started for result 202 by LoginActivity and LoginOptionActivity. The form is the
 * one the service describes in its init reply {TAG init, ID register}; a successful registration
 * logs the user in and finishes with RESULT_OK and "login" = 10.
 */
public class LoginRegisterActivity extends BaseLoginFormActivity {

	public LoginRegisterActivity() {
		// R.string.register is the tag for both requests: the ID in the init request and the TAG
		// when sending.
		super(R.string.title_register, R.string.label_register, R.string.register, R.string.registering,
				R.string.register_not_available, R.string.register_failed);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpForm(new RegisterEmptyClickListener(this), new RegisterClickListener(this), new RegisterHandler(this));
	}

	@Override
	TextWatcher fieldWatcher(String type, int position) {
		// Phone and any unknown kind get RegisterFieldWatcher; only password and email have their
		// own classes.
		return FormFields.TYPE_PASSWORD.equalsIgnoreCase(type) ? new RegisterPasswordFieldWatcher(this, position)
				: FormFields.TYPE_EMAIL.equalsIgnoreCase(type) ? new RegisterEmailFieldWatcher(this, position)
				: new RegisterFieldWatcher(this, position);
	}

	/**
	 * Sends request 9 {TAG register, register: JSON of name to value}.
	 */
	void register() {
		sendForm();
	}

	/**
	 * Registration reply: {REQUEST_STATUS, TAG register, register: message}.
	 */
	void handleRegistration(Message msg) {
		handleReply(msg);
	}
}
