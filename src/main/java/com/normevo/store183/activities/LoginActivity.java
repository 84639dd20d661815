package com.normevo.store183.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normevo.store183.R;

import org.json.JSONObject;

/**
 * Email and password login. Started for result (201 from place order, 303 from the cart coupon)
 * or plainly from the More page; a successful login, here or through registration (202) or guest
 * login (203), finishes with RESULT_OK and "login" = 10.
 */
public class LoginActivity extends BaseLoginActivity {

	/**
	 * Set from the "isFromPlaceOrder" extra and passed on to guest login.
	 */
	boolean fromPlaceOrder = false;
	private EditText emailEditText, passwordEditText;

	public LoginActivity() {
		// There is no showForm override: the form is fixed, and the init reply only enables the
		// button.
		super(R.string.login_tag, R.string.logging_in, R.string.login_not_available, R.string.login_failed);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitle(getString(R.string.login));
		fromPlaceOrder = getIntent().getBooleanExtra("isFromPlaceOrder", false);
		// Callers read "login" from the result data, so leaving without logging in still returns
		// an intent.
		setResult(Activity.RESULT_CANCELED, new Intent());

		emailEditText = (EditText) findViewById(R.id.login_email_edittext);
		passwordEditText = (EditText) findViewById(R.id.login_password_edittext);
		// Enabled once the platform answers the init request {TAG init, ID login}.
		setUpSend((Button) findViewById(R.id.login_button), new LoginClickListener(this), new LoginHandler(this));
		findViewById(R.id.login_register_button).setOnClickListener(new LoginToRegisterClickListener(this));
		Button guestButton = (Button) findViewById(R.id.login_guest_button);
		guestButton.setOnClickListener(new LoginToGuestClickListener(this));
		// Guest login is offered only where the caller allows it (placing an order).
		guestButton.setVisibility(getIntent().getBooleanExtra("is_guest_login", false) ? View.VISIBLE : View.GONE);
	}

	@Override
	String checkForm() {
		// The email is trimmed before it is validated and sent. The password is only checked for
		// being non-empty.
		if (!settings.isValidEmail(emailEditText.getText().toString().trim())) {
			return getString(R.string.please_enter_valid_email);
		} else if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
			return getString(R.string.please_enter_password);
		}
		return null;
	}

	@Override
	String formJson() throws Exception {
		JSONObject credentials = new JSONObject();
		credentials.put("email", emailEditText.getText().toString().trim());
		// The password is sent exactly as typed, spaces included.
		credentials.put("password", passwordEditText.getText().toString());
		return credentials.toString();
	}

	/**
	 * Sends request 9 {TAG login, login: {email, password}}.
	 */
	void login() {
		sendForm();
	}

	/**
	 * Reply to request 9 (login): {REQUEST_STATUS, TAG login, login: message}.
	 */
	void handleLogin(Message msg) {
		handleReply(msg);
	}

	/**
	 * Registration (202) and guest login (203) also log the user in; their success closes this
	 * screen with the same result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, and results that are cancelled or not logged in, leave this screen
		// open.
		if ((requestCode == 202 || requestCode == 203) && isLoggedIn(resultCode, data)) {
			// Passes the child's data on and sets "login" = 10 again, so this screen's caller sees
			// the same result.
			finishLoggedIn(data);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super has started finishing the screen, so this slide animation replaces the
		// default exit animation.
		overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
	}
}
