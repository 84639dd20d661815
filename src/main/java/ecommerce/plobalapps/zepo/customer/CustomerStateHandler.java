package ecommerce.plobalapps.zepo.customer;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.ZepoHandler;

import org.json.JSONObject;

/**
 * Whether the session is signed in, under is_user_loged_in: what 8 {TAG is_user_loged_in}; what
 * 16 {ID get_view_type, TAG false}, the cart's place-order step, whose false sends the order
 * through the app's own address, confirmation and payment screens; what 23 first logs out.
 */
public class CustomerStateHandler extends ZepoHandler {

	public CustomerStateHandler(int what, Messenger replyTo, Context context) {
		super(what, replyTo, context, what == 23 ? "PUT" : "GET", what == 23 ? "customer/logout" : "customer");
		// Only 8 carries a string TAG; 16 sets a boolean TAG in handleResponse, and 23 carries
		// none.
		if (what == 8) {
			tag = context.getString(StringIds.is_user_loged_in);
		}
	}

	@Override
	protected void handleResponse(JSONObject response) throws Exception {
		Bundle b = bundle(true);
		// For 23 this is the state after the logout. A reply without loggedIn throws and is
		// answered as a failure.
		b.putBoolean(context.getString(StringIds.is_user_loged_in), response.getBoolean("loggedIn"));
		if (what == 16) {
			b.putString("ID", context.getString(StringIds.get_view_type));
			b.putBoolean("TAG", false);
		}
		send(what, b);
	}
}
