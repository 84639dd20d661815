package ecommerce.plobalapps.zepo.customer;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.ZepoHandler;

import org.json.JSONObject;

/**
 * Asks whether the store offers a login screen (login, register, guest_login) and for the fields
 * of its form: {REQUEST_STATUS, TAG init, init: JSON array of {name, label, type, required}}, or
 * the store's message when it does not offer the screen.
 */
public class FormHandler extends ZepoHandler {

	public FormHandler(int what, Messenger replyTo, Context context, String screen) {
		// screen is appended to the path as it is given.
		super(what, replyTo, context, "GET", "customer/forms/" + screen);
		tag = context.getString(StringIds.init);
		// A store that does not offer the screen refuses it, and its message goes under message.
		messageKey = context.getString(StringIds.message);
	}

	@Override
	protected void handleResponse(JSONObject response) throws Exception {
		Bundle b = bundle(true);
		b.putString(tag, response.getJSONArray("fields").toString());
		send(what, b);
	}
}
