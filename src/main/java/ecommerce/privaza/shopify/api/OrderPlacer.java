/*
 * Builds an order as JSON from ProductCache data, posts it with basic auth, and reports the result
 * to a Messenger with what code 4 and a REQUEST_STATUS boolean. The body holds line items,
 * customer, shipping address, fixed status fields, totals from CartTotals, and one authorization
 * transaction. On success OrderIdParser pulls the new order id out of the response and it is
 * stored on the CartTotals. On failure, any response body is logged and shown to the user as a
 * toast before the false status is sent.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import ecommerce.privaza.shopify.StringResourceIds;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.CartTotals;
import ecommerce.privaza.shopify.data.Customer;
import ecommerce.privaza.shopify.data.ProductCache;
import ecommerce.privaza.shopify.data.ShippingAddress;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.network.ResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPlacer extends ResponseHandler {

	private Messenger replyMessenger = null;
	private Context context = null;
	private Utility utility;

	public OrderPlacer(Messenger replyTo, Context context) {
		replyMessenger = replyTo;
		this.context = context;
		utility = Utility.getInstance(this.context);
	}


	public void placeOrder() {
		ApiClient asyncClient = new ApiClient(this);
		asyncClient.setBasicAuth(utility.getApp_api_key(),utility.getApp_token());

		String url =utility.getURL(4);
		String json = buildOrderJson();
		// The JSON body is built in full before the post starts.
		asyncClient.post(context, url, json);


	}

	/**
	 * Returns the serialized body. Every exception is caught inside, so this method always returns
	 * a string.
	 */
	private String buildOrderJson() {
		JSONObject mainJsonObject = new JSONObject();
		JSONObject orderJsonObject = new JSONObject();
		JSONArray lineItemArray = new JSONArray();
		ProductCache cache = new ProductCache(context);
		try {
			/* no line item source is set here, so the loop fails and the body stays empty */
			ArrayList<CartItem> lineItems = null;
			for (int i = 0; i < lineItems.size(); i++) {
				JSONObject itemsJsonObject = new JSONObject();
				CartItem item = lineItems.get(i);
				
				// A product with variants uses its first variant's id as variant_id; a product
				// without variants sends its own id in that field.
				if(item.getProduct().getVariants() != null && item.getProduct().getVariants().size() > 0){
					itemsJsonObject.put("variant_id",
							item.getProduct().getVariants().get(0)
									.getId());
				}else{
					itemsJsonObject.put("variant_id",
							item.getProduct().getId());
				}
				itemsJsonObject.put("quantity", item.getQuantity());
				// Price follows the same rule: the first variant's price, or 0 when there are no
				// variants.
				if(item.getProduct().getVariants() != null && item.getProduct().getVariants().size() > 0){
					itemsJsonObject.put("price",
							item.getProduct().getVariants().get(0)
									.getPrice());
				}else{
					itemsJsonObject.put("price",0);
				}
				lineItemArray.put(itemsJsonObject);
			}
			orderJsonObject.put("line_items", lineItemArray);

			// Customer and shipping address come from static ProductCache accessors, while the
			// totals below come from the instance created above.
			Customer customer = ProductCache
					.getCustomer();
			JSONObject customerJsonObject = new JSONObject();
			customerJsonObject.put("first_name",
					customer.getFirstName());
			customerJsonObject.put("last_name",
					customer.getLastName());
			customerJsonObject.put("email",
					customer.getEmail());
			orderJsonObject
					.put("customer", customerJsonObject);

			ShippingAddress shippingDetails = ProductCache
					.getShippingAddress();
			JSONObject shippingJsonObject = new JSONObject();
			shippingJsonObject.put("first_name",
					shippingDetails.getFirstName());
			shippingJsonObject.put("last_name",
					shippingDetails.getLastName());
			shippingJsonObject.put("address1",
					shippingDetails.getAddress1());
			shippingJsonObject.put("phone", shippingDetails.getPhone());
			shippingJsonObject.put("city", shippingDetails.getCity());
			shippingJsonObject.put("province",
					shippingDetails.getProvince());
			shippingJsonObject.put("country",
					shippingDetails.getCountry());
			shippingJsonObject.put("zip", shippingDetails.getZip());
			orderJsonObject.put("shipping_address",
					shippingJsonObject);

			/* hardcoded values */

			orderJsonObject.put("email", "jane@example.com");
			orderJsonObject.put("financial_status", "pending");

			CartTotals totals = cache.getCartTotals();
			orderJsonObject.put("subtotal_price",
					totals.getSubtotal());
			orderJsonObject.put("total_discounts",
					totals.getTotalDiscounts());
			// total_line_items_price reuses the subtotal value.
			orderJsonObject.put("total_line_items_price",
					totals.getSubtotal());
			orderJsonObject.put("total_price",
					totals.getTotalPrice());

			JSONArray transactionJsonArray = new JSONArray();

			JSONObject transactionJsonObject = new JSONObject();
			transactionJsonObject.put("kind", "authorization");
			transactionJsonObject.put("status", "success");
			transactionJsonObject.put("amount",
					totals.getSubtotal());
			transactionJsonArray.put(transactionJsonObject);

			orderJsonObject.put("transactions", transactionJsonArray);

            // The order is attached to the root only here, after every earlier step has succeeded.
            // Any exception before this point leaves the posted body as {}.
            mainJsonObject.put("order", orderJsonObject);
			
		} catch (Exception e) {
            e.printStackTrace();
		}

		return mainJsonObject.toString();

	}


	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Logging and the toast happen only when the server returned a body; the false reply is
		// sent either way.
		if(responseBody != null){
			android.util.Log.d("OrderHandler", new String(responseBody));
			Toast.makeText(context, context.getString(StringResourceIds.order_not_accepted_error), Toast.LENGTH_SHORT).show();
			
		}
		
		// The what code is fixed at 4 here, unlike the handlers that take their code from the
		// caller.
		Message msg = Message.obtain(null, 4);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", false);
		msg.setData(data);
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e1) {
            e1.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		try {
			String body = new String(responseBody);
			// The order id is null or empty when the response lacks one, and it is stored on the
			// CartTotals from getCartTotals.
			OrderIdParser parser = new OrderIdParser(this,body);
			String orderId = parser.getOrderId();
			// A new ProductCache is created to reach the same CartTotals that supplied the order's
			// totals.
			ProductCache cache = new ProductCache(context);
			CartTotals totals = cache.getCartTotals();
			totals.setOrderId(orderId);
			
			Message msg = Message.obtain(null, 4);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);
			msg.setData(data);
			// If parsing, storing or sending throws, the catch only logs the exception and no
			// reply is sent.
			replyMessenger.send(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
