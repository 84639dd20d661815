package ecommerce.plobalapps.zepo.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.ZepoHandler;
import ecommerce.plobalapps.zepo.parser.CheckoutResponseParser;

import org.json.JSONObject;

import privaza.android.baselib.model.Address;

/**
 * 22 {TAG add, add: Address}: an address the user has typed (the edit-address screen) is saved to
 * the customer's addresses; one of the saved addresses (picked on the my-addresses screen) is
 * chosen to deliver the order to, which the store refuses for a pincode it does not deliver to.
 * Answers {REQUEST_STATUS, TAG add, add: the store's message}.
 */
public class AddressAddHandler extends ZepoHandler {

	private final Address address;

	public AddressAddHandler(int what, Messenger replyTo, Context context, Address address) {
		// No id means a new typed address: POST to addresses with the full address. An id chooses
		// a saved one: PUT to checkout/address.
		super(what, replyTo, context, address.getId() == null ? "POST" : "PUT",
				address.getId() == null ? "addresses" : "checkout/address");
		this.address = address;
		tag = context.getString(StringIds.add);
		// The failure message goes under add too, so the screen reads both outcomes from one key.
		messageKey = tag;
	}

	@Override
	protected String body() throws Exception {
		String id = address.getId();
		// Choosing sends only the id; the store already holds the rest.
		return (id == null ? CheckoutResponseParser.toJson(address) : new JSONObject().put("id", id)).toString();
	}

	@Override
	protected void handleResponse(JSONObject response) throws Exception {
		Bundle b = bundle(true);
		b.putString(tag, response.optString("message"));
		send(what, b);
	}
}
