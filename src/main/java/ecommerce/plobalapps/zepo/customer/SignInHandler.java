package ecommerce.plobalapps.zepo.customer;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.ZepoHandler;

import org.json.JSONObject;

/**
 * Signs the session in with a login screen's form (tag login: {email, password}; register and
 * guest_login: the fields of their form) and answers {REQUEST_STATUS, TAG tag, tag: the store's
 * message}.
 */
public class SignInHandler extends ZepoHandler {

	private final String form;

	public SignInHandler(int what, Messenger replyTo, Context context, String tag, String form) {
		// Ignoring case, guest_login_tag chooses guest and register chooses register; any other
		// tag signs in through login.
		super(what, replyTo, context, "PUT", "customer/" + (tag.equalsIgnoreCase(context.getString(StringIds.guest_login_tag))
				? "guest" : tag.equalsIgnoreCase(context.getString(StringIds.register)) ? "register" : "login"));
		this.tag = tag;
		// A refusal's message goes under the same key as a success's.
		this.messageKey = tag;
		this.form = form;
	}

	@Override
	protected String body() {
		// The form is sent as it is, so it must already be the JSON the path expects.
		return form;
	}

	@Override
	protected void handleResponse(JSONObject response) throws Exception {
		Bundle b = bundle(true);
		b.putString(tag, response.optString("message"));
		send(what, b);
	}
}
