/*
 * fetch starts the work, and every ending (the early exit, a thrown exception, and the HTTP
 * client's success or failure callback) goes through reply, so the screen hears back with
 * REQUEST_STATUS true only on success.
 */
package ecommerce.privaza.shopify.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.CartTotals;
import ecommerce.privaza.shopify.data.ProductCache;

import org.apache.http.Header;
import org.json.JSONObject;

import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.network.ResponseHandler;

/**
 * Captures the payment of the order OrderPlacer placed (its id is kept on the cart totals) by
 * posting a capture transaction to orders/<id>/transactions.json, and replies with what 28.
 */
public class TransactionRequest extends ResponseHandler {

	private Messenger replyMessenger = null;
	private Context context = null;
	private Utility utility;

	public TransactionRequest(Messenger replyTo, Context context) {
		replyMessenger = replyTo;
		this.context = context;
		utility = Utility.getInstance(this.context);
	}

	public void fetch() {
		CartTotals totals = new ProductCache(context).getCartTotals();
		// Without a placed order there is nothing to capture.
		if (totals == null || TextUtils.isEmpty(totals.getOrderId())) {
			reply(false);
			return;
		}
		try {
			JSONObject transaction = new JSONObject().put("kind", "capture")
					.put("amount", totals.getTotalPrice());
			ApiClient asyncClient = new ApiClient(this);
			// The Admin API login comes from Utility's stored ecomm settings; when they were never
			// stored, both are empty strings.
			asyncClient.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
			// For order id 123, the orders endpoint <api_url>orders.json becomes
			// <api_url>orders/123/transactions.json; replace changes every occurrence of
			// orders.json in the URL.
			String url = utility.getURL(4).replace("orders.json", "orders/" + totals.getOrderId() + "/transactions.json");
			asyncClient.post(context, url, new JSONObject().put("transaction", transaction).toString());
		} catch (Exception e) {
			reply(false);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		reply(false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		reply(true);
	}

	private void reply(boolean success) {
		Message msg = Message.obtain(null, 28);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", success);
		msg.setData(data);
		try {
			// A RemoteException means the receiver of the reply is gone; it is only printed, so
			// nothing reaches the screen.
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
