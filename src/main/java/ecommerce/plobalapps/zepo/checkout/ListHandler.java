package ecommerce.plobalapps.zepo.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.ZepoHandler;
import ecommerce.plobalapps.zepo.parser.CheckoutResponseParser;

import java.net.URLEncoder;

import org.json.JSONObject;

import privaza.android.baselib.model.FieldModel;

/**
 * A list the checkout screens show, answered as {REQUEST_STATUS, TAG tag, tag: the list}: 22 list
 * (the signed-in customer's addresses), 26 list (the payment modes), 22 countries, states (of the
 * country sent under message), cities (of the state sent under message) and 25 pincode (those the
 * store delivers to).
 */
public class ListHandler extends ZepoHandler {

	private final String arrayKey;
	private final FieldModel parent;

	public ListHandler(int what, Messenger replyTo, Context context, String tag, FieldModel parent) {
		// what 26 and 25 fix the sub-URL. For 22, a tag equal to list, ignoring case, asks for
		// addresses, and any other tag asks for locations.
		this(what, replyTo, context, tag, parent, what == 26 ? "checkout/payment_modes" : what == 25 ? "pincodes"
				: tag.equalsIgnoreCase(context.getString(StringIds.list)) ? "addresses" : "locations");
	}

	private ListHandler(int what, Messenger replyTo, Context context, String tag, FieldModel parent, String subUrl) {
		super(what, replyTo, context, "GET", subUrl);
		this.tag = tag;
		this.parent = parent;
		// The API answers a list under the last part of its sub-URL.
		arrayKey = subUrl.substring(subUrl.lastIndexOf('/') + 1);
	}

	@Override
	protected String query() throws Exception {
		// tag must not be null. For states and cities the parent must be set, and its name is
		// URL-encoded.
		if (tag.equalsIgnoreCase(context.getString(StringIds.states))) {
			return "?country=" + URLEncoder.encode(parent.getName(), "UTF-8");
		} else if (tag.equalsIgnoreCase(context.getString(StringIds.cities))) {
			return "?state=" + URLEncoder.encode(parent.getName(), "UTF-8");
		}
		return "";
	}

	@Override
	protected void handleResponse(JSONObject response) throws Exception {
		Bundle b = bundle(true);
		// A reply without the array throws, and the screen then gets the api_failure message
		// instead.
		b.putSerializable(tag, CheckoutResponseParser.parseList(response.getJSONArray(arrayKey), arrayKey));
		send(what, b);
	}

	/**
	 * 22 config: {TAG config, config: {my_address_edit_avail, my_address_remove_avail}}, both
	 * false: the Zepo API adds and chooses addresses but has no request that edits or removes one.
	 * Nothing is sent to the store.
	 */
	public void sendAddressConfig() throws Exception {
		JSONObject config = new JSONObject();
		config.put(context.getString(StringIds.my_address_edit_avail), false);
		config.put(context.getString(StringIds.my_address_remove_avail), false);
		Bundle b = bundle(true);
		// The config goes as JSON text under tag, with REQUEST_STATUS true.
		b.putString(tag, config.toString());
		send(what, b);
	}
}
