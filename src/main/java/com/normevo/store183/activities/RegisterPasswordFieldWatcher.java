/*
 * Copies the password field's text into the registration activity's field model at a fixed index
 * on every change, so activity.fields follows the input as it is typed. The before and after
 * callbacks do nothing.
 */
package com.normevo.store183.activities;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterPasswordFieldWatcher implements TextWatcher {
	final LoginRegisterActivity activity;
	final int position;

	RegisterPasswordFieldWatcher(LoginRegisterActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.fields.get(position).setValue(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
