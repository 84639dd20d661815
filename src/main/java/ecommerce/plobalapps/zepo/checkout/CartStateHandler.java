package ecommerce.plobalapps.zepo.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.ZepoHandler;
import ecommerce.plobalapps.zepo.parser.CartResponseParser;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.util.AppState;

/**
 * The session's cart as the store has it. What 27 answers its order summary {TAG list, list:
 * ArrayList of OrderSummaryItem}. What 9 and 30 sync the local cart to it and answer {TAG list,
 * list: ArrayList of CartItem}; what 31 first has the store bring the cart in line with its
 * stock and answers {TAG validate, cartValid "true"/"false", list}. Both also send the coupon
 * state (35) and, when asked, the order summary (27).
 */
public class CartStateHandler extends ZepoHandler {

	private final boolean sendOrderDetails;

	public CartStateHandler(int what, Messenger replyTo, Context context, boolean sendOrderDetails) {
		super(what, replyTo, context, what == 31 ? "PUT" : "GET", what == 31 ? "cart/validate" : "cart");
		this.sendOrderDetails = sendOrderDetails;
		tag = context.getString(what == 31 ? StringIds.validate : StringIds.list);
	}

	@Override
	protected void handleResponse(JSONObject cart) throws Exception {
		if (what == 27) {
			sendOrderSummary(cart);
			return;
		}
		// The lines before the sync, so the validate list still holds those the store dropped.
		ArrayList<CartItem> items = new ArrayList<CartItem>(AppState.getInstance(context).getNavItems());
		// This sends the coupon state as 35 before the what reply goes out.
		new CartResponseParser(context).parseResponse(cart, context, replyTo, true);
		Bundle b = bundle(true);
		if (what == 31) {
			b.putString(context.getString(StringIds.cartValid), String.valueOf(cart.optBoolean("valid")));
			// Sets each item's messages from "changes" on the pre-sync list, so dropped lines also
			// get theirs.
			new CartResponseParser(context).setChanges(items, cart.optJSONArray("changes"));
		}
		b.putSerializable(context.getString(StringIds.list), what == 31 ? items
				: new ArrayList<CartItem>(AppState.getInstance(context).getNavItems()));
		send(what, b);
		// The summary, what 27, always follows the cart reply.
		if (sendOrderDetails) {
			sendOrderSummary(cart);
		}
	}
}
