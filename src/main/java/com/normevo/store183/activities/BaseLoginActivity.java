package com.normevo.store183.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;

/**
 * What the login screens (login, registration, guest login) share. Once the service is bound,
 * request 8 {TAG init, ID tag} asks whether the platform offers the screen; the send button is
 * enabled when it does. Sending checks the form and makes request 9 {TAG tag, tag: form JSON}; a
 * successful reply {REQUEST_STATUS, TAG tag, tag: message} logs the user in and finishes with
 * RESULT_OK and "login" = 10.
 */
abstract class BaseLoginActivity extends BaseShopifyActivity {

	private final int tagId;
	private final int progressTitleId;
	private final int notAvailableId;
	private final int failedId;
	private Button sendButton;
	private Messenger messenger;
	private ProgressDialog progressDialog;
	/**
	 * onServiceBound may run more than once; this flag limits the init request to the first
	 * binding, so the form is not asked for twice.
	 */
	private boolean initRequested = false;

	/**
	 * tagId names the screen in both requests; the other ids are the progress title while sending,
	 * the message when the platform does not offer the screen, and the one when sending fails.
	 */
	BaseLoginActivity(int tagId, int progressTitleId, int notAvailableId, int failedId) {
		this.tagId = tagId;
		this.progressTitleId = progressTitleId;
		this.notAvailableId = notAvailableId;
		this.failedId = failedId;
	}

	/**
	 * Returns the message for the first missing or malformed entry, or null when the form can be
	 * sent.
	 */
	abstract String checkForm();

	/**
	 * The form's values as sent under the screen's tag.
	 */
	abstract String formJson() throws Exception;

	/**
	 * Whether a result from a login screen says the user is now logged in.
	 */
	static boolean isLoggedIn(int resultCode, Intent data) {
		return resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("login", 0) == 10;
	}

	/**
	 * Called from onCreate once the layout is set: the send button stays disabled until the init
	 * reply arrives, and the handler routes the replies to handleInit and the screen's own method.
	 */
	void setUpSend(Button button, View.OnClickListener sendListener, Handler replyHandler) {
		sendButton = button;
		sendButton.setOnClickListener(sendListener);
		sendButton.setEnabled(false);
		messenger = new Messenger(replyHandler);
		progressDialog = new ProgressDialog(this);
		// Not cancelable: only handleInit and handleReply dismiss it, so the dialog stays up until
		// the service answers.
		progressDialog.setCancelable(false);
	}

	@Override
	protected void onServiceBound(ComponentName name, IBinder service) {
		if (!initRequested) {
			initRequested = true;
			requestInit();
		}
	}

	/**
	 * Request 8 {TAG init, ID tag}.
	 */
	void requestInit() {
		Bundle data = new Bundle();
		data.putString("TAG", getString(R.string.init));
		data.putString("ID", getString(tagId));
		// The reply goes to messenger, so setUpSend must run before the service binds; until then
		// messenger is still null.
		sendToService(8, data, messenger);
	}

	void showProgress(int titleId) {
		progressDialog.setTitle(getString(titleId));
		progressDialog.setMessage(getString(R.string.please_wait_msg));
		progressDialog.show();
	}

	/**
	 * Reply to request 8 (init): {REQUEST_STATUS, TAG init, init: the form, where it has one}.
	 */
	void handleInit(Message msg) {
		// Dismissed even when no progress was shown, as on the login screen, whose requestInit
		// does not call showProgress.
		progressDialog.dismiss();
		Bundle data = msg.getData();
		if (data.getBoolean("REQUEST_STATUS")) {
			try {
				showForm(data);
				// Enabled only after showForm succeeds; a form that fails to parse is reported and
				// leaves the button disabled.
				sendButton.setEnabled(true);
			} catch (Exception e) {
				report(e);
			}
		} else {
			String message = data.getString(getString(R.string.message));
			// An empty or missing message falls back to the screen's own not-available text, and
			// sending stays disabled.
			showToast(TextUtils.isEmpty(message) ? getString(notAvailableId) : message);
		}
	}

	/**
	 * Lays out the form the init reply describes; the login form is fixed.
	 */
	void showForm(Bundle data) throws Exception {

	}

	/**
	 * Checks the form and sends request 9 {TAG tag, tag: form JSON}.
	 */
	void sendForm() {
		String problem = checkForm();
		if (problem != null) {
			showToast(problem);
		} else if (!appData.isConnected()) {
			showToast(getString(R.string.check_internet));
		} else {
			try {
				Bundle data = new Bundle();
				data.putString("TAG", getString(tagId));
				data.putString(getString(tagId), formJson());
				// Shown only after formJson has succeeded, so a packing failure leaves no dialog
				// open with nothing sent.
				showProgress(progressTitleId);
				sendToService(9, data, messenger);
			} catch (Exception e) {
				report(e);
			}
		}
	}

	/**
	 * Reply to request 9: {REQUEST_STATUS, TAG tag, tag: message}.
	 */
	void handleReply(Message msg) {
		progressDialog.dismiss();
		Bundle data = msg.getData();
		String message = data.getString(getString(tagId));
		if (data.getBoolean("REQUEST_STATUS")) {
			if (!TextUtils.isEmpty(message)) {
				showToast(message);
			}
			// Success finishes the screen whether or not the service sent text; the toast appears
			// only when it did.
			finishLoggedIn(new Intent());
		} else {
			showToast(TextUtils.isEmpty(message) ? getString(failedId) : message);
		}
	}

	void finishLoggedIn(Intent result) {
		// 10 is the value isLoggedIn checks; callers need both RESULT_OK and this extra.
		result.putExtra("login", 10);
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	private void report(Exception e) {
		// Reports carry the concrete screen's class name, for example LoginActivity rather than
		// BaseLoginActivity.
		new ExceptionTask(this, e, getResources().getString(R.string.app_id),
				getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
	}
}
