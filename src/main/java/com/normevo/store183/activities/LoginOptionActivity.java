/*
 * Gives each button a listener that receives this activity. When a result with request code 201 or
 * 202 carries RESULT_OK and "login" = 10, this screen passes it unchanged to its own caller and
 * closes.
 */
package com.normevo.store183.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.normevo.store183.R;

/**
 * Chooser between login (201), registration (202) and ordering without an account. A successful
 * login or registration finishes this screen with the same result.
 */
public class LoginOptionActivity extends BaseShopifyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_option);
		setTitle(getString(R.string.login));
		findViewById(R.id.login_option_login_button).setOnClickListener(new LoginOptionToLoginClickListener(this));
		findViewById(R.id.login_option_register_button).setOnClickListener(new LoginOptionToRegisterClickListener(this));
		findViewById(R.id.login_option_order_button).setOnClickListener(new LoginOptionToOrderClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, a cancel, or a result without "login" = 10 leaves the chooser
		// open. The data intent is passed on as is, so the caller's own isLoggedIn check sees the
		// same extra.
		if ((requestCode == 201 || requestCode == 202) && BaseLoginActivity.isLoggedIn(resultCode, data)) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
}
