package com.normevo.store183.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normevo.store183.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A login screen whose form the service describes in its init reply {init: JSON array of fields}
 * (guest login, registration); the filled form goes as a JSON object of name to value.
 */
abstract class BaseLoginFormActivity extends BaseLoginActivity {

	/**
	 * The form's fields in display order; the field watchers write typed values into them.
	 */
	List<FormField> fields = new ArrayList<>();
	private final int titleId;
	private final int buttonTextId;
	private LinearLayout fieldsLayout;

	BaseLoginFormActivity(int titleId, int buttonTextId, int tagId, int progressTitleId, int notAvailableId,
			int failedId) {
		super(tagId, progressTitleId, notAvailableId, failedId);
		this.titleId = titleId;
		this.buttonTextId = buttonTextId;
	}

	/**
	 * The screen's watcher for the field at position, by kind: text, email or password.
	 */
	abstract TextWatcher fieldWatcher(String type, int position);

	/**
	 * Sets the layout and title; the screen then calls setUpForm with its own listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_form);
		setTitle(getString(titleId));
	}

	/**
	 * Must run after onCreate has set the layout, since it looks up the form views; taps on the
	 * empty area of the fields container go to emptyListener.
	 */
	void setUpForm(View.OnClickListener emptyListener, View.OnClickListener sendListener, Handler replyHandler) {
		fieldsLayout = (LinearLayout) findViewById(R.id.login_form_fields_layout);
		fieldsLayout.setOnClickListener(emptyListener);
		Button button = (Button) findViewById(R.id.login_form_button);
		button.setText(buttonTextId);
		// Nothing to send until the form has arrived.
		setUpSend(button, sendListener, replyHandler);
	}

	/**
	 * Asks for the form while showing progress.
	 */
	@Override
	void requestInit() {
		// Progress is shown before the request is sent, so handleInit's dismiss has a dialog to
		// close.
		showProgress(R.string.loading);
		super.requestInit();
	}

	@Override
	void showForm(Bundle data) throws Exception {
		// Replaces the field list; the watchers added below index into it by position, so its
		// order must match the views.
		fields = FormFields.parse(data.getString(getString(R.string.init)));
		// Cleared first so a second init reply does not stack a second set of inputs.
		fieldsLayout.removeAllViews();
		for (int i = 0; i < fields.size(); i++) {
			FormField field = fields.get(i);
			EditText editText = FormFields.addView(this, fieldsLayout, field);
			// The watcher's position is i, the index of this field in fields.
			editText.addTextChangedListener(fieldWatcher(field.getType(), i));
		}
	}

	@Override
	String checkForm() {
		return FormFields.check(this, settings, fields);
	}

	@Override
	String formJson() throws Exception {
		return FormFields.toJson(fields);
	}
}
