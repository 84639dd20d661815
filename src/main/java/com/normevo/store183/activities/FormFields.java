package com.normevo.store183.activities;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.normevo.store183.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.util.ApiHelper;

/**
 * Builds, checks and packs the forms of GuestLoginActivity and LoginRegisterActivity. The service
 * describes a form as a JSON array of {name, label, type, required}; the filled form goes back
 * as a JSON object of name to value.
 */
final class FormFields {

	static final String TYPE_EMAIL = "email";
	static final String TYPE_PASSWORD = "password";
	static final String TYPE_PHONE = "phone";

	private FormFields() {
	}

	/**
	 * Throws on malformed JSON or an entry without "name". A missing label falls back to the name,
	 * a missing type to text, and required to false. For example, {"name":"phone","type":"phone"}
	 * gives label "phone", not required.
	 */
	static ArrayList<FormField> parse(String json) throws Exception {
		ArrayList<FormField> fields = new ArrayList<>();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject field = array.getJSONObject(i);
			String name = field.getString("name");
			fields.add(new FormField(name, field.optString("label", name),
					field.optString("type", "text"), field.optBoolean("required", false)));
		}
		return fields;
	}

	/**
	 * Inflates one input for the field into the container; the caller attaches its watcher.
	 */
	static EditText addView(Activity activity, ViewGroup container, FormField field) {
		// attachToRoot is false because the view is added explicitly below and returned so the
		// caller can attach its watcher.
		EditText editText = (EditText) activity.getLayoutInflater().inflate(R.layout.login_form_field, container, false);
		editText.setHint(field.getLabel());
		// Types match ignoring case, so "Email" gets the email keyboard too; any unknown type gets
		// plain text.
		if (TYPE_EMAIL.equalsIgnoreCase(field.getType())) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if (TYPE_PASSWORD.equalsIgnoreCase(field.getType())) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (TYPE_PHONE.equalsIgnoreCase(field.getType())) {
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		container.addView(editText);
		return editText;
	}

	/**
	 * Returns the message for the first field that is missing or malformed, or null when the form
	 * can be sent.
	 */
	static String check(Activity activity, ApiHelper helper, List<FormField> fields) {
		for (FormField field : fields) {
			// Trimmed first, so a value of only spaces counts as empty.
			String value = field.getValue().trim();
			if (TextUtils.isEmpty(value)) {
				// Optional fields left empty are skipped, with no format check.
				if (field.isRequired()) {
					return activity.getString(R.string.please_enter_field, field.getLabel());
				}
			} else if (TYPE_EMAIL.equalsIgnoreCase(field.getType()) && !helper.isValidEmail(value)) {
				// Filled email and phone fields are checked even when optional; the first failing
				// field in display order decides the message.
				return activity.getString(R.string.please_enter_valid_email);
			} else if (TYPE_PHONE.equalsIgnoreCase(field.getType()) && !helper.isValidPhone(value)) {
				return activity.getString(R.string.please_enter_valid_mobile);
			}
		}
		return null;
	}

	/**
	 * Passwords go as typed; other values without surrounding spaces.
	 */
	static String toJson(List<FormField> fields) throws Exception {
		JSONObject values = new JSONObject();
		// Every field is sent, empty ones as empty strings; when two fields share a name, the
		// later value replaces the earlier one.
		for (FormField field : fields) {
			String value = field.getValue();
			values.put(field.getName(), TYPE_PASSWORD.equalsIgnoreCase(field.getType()) ? value : value.trim());
		}
		return values.toString();
	}
}
