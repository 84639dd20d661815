package ecommerce.plobalapps.zepo.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.ZepoHandler;

import org.json.JSONObject;

import privaza.android.baselib.model.PaymentOption;

/**
 * Places the session's cart as an order paid by the chosen mode and names the screen that comes
 * next: {REQUEST_STATUS, TAG get_view_type, get_view_type: the thank-you screen, or bank_deposit
 * with the deposit details as a JSON object under param, orderId}; a refusal carries the store's
 * message under message.
 */
public class PlaceOrderHandler extends ZepoHandler {

	private final PaymentOption option;

	public PlaceOrderHandler(int what, Messenger replyTo, Context context, PaymentOption option) {
		super(what, replyTo, context, "PUT", "checkout/order");
		this.option = option;
		tag = context.getString(StringIds.get_view_type);
		messageKey = context.getString(StringIds.message);
	}

	@Override
	protected String body() throws Exception {
		// The mode is sent by the option's name.
		return new JSONObject().put("paymentMode", option.getName()).toString();
	}

	@Override
	protected void handleResponse(JSONObject response) throws Exception {
		Bundle b = bundle(true);
		String bankDeposit = context.getString(StringIds.bank_deposit);
		// Any type other than bank_deposit, ignoring case, leads to the thank-you screen.
		boolean deposit = bankDeposit.equalsIgnoreCase(response.getString("type"));
		b.putString(tag, deposit ? bankDeposit : context.getString(StringIds.thank_you));
		// A missing orderId, type or bank object throws, and the refusal then carries the
		// api_failure text under message.
		b.putString("orderId", response.getString("orderId"));
		if (deposit) {
			b.putString(context.getString(StringIds.param), response.getJSONObject("bank").toString());
		}
		send(what, b);
	}
}
