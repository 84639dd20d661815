/*
 * Fetches the cart's products from the store API and turns the variants that are in the locally
 * held cart into CartItem objects for a Messenger client. loadCart sends an authenticated GET, and
 * the HTTP layer then calls back onSuccess or onFailure on this same object, since the loader is
 * its own ResponseHandler. onSuccess hands the body to saveCart. saveCart matches variants against
 * AppState's cart by variant id and uses buildItem to attach the parsed product and to drop
 * variants that the store reports as out of stock. Each reply is a Message whose what field is the
 * requestCode, with the result in its Bundle.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.ProductParser;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CartProductLoader extends ResponseHandler {

	private Messenger replyMessenger = null;
	private int requestCode;
	private Context context = null;
	private Utility utility;
	/**
	 * Ids appended to the request's query string; the list is read only when loadCart runs.
	 */
	private ArrayList<String> ids;

	public CartProductLoader(int requestCode, Messenger messenger,
			Context context, ArrayList<String> ids) {
		this.requestCode = requestCode;
		replyMessenger = messenger;
		this.context = context;
		this.ids = ids;
		utility = Utility.getInstance(this.context);
	}

	public void loadCart() {
		ApiClient client = new ApiClient(
				this);
		// The API key and token from Utility go out as HTTP basic credentials on this request.
		client.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
		String url = utility.getURL(18);
		url = url + "?ids=";
		// Each id is followed by a comma, so ids [a, b] give "?ids=a,b,", and an empty list leaves
		// just "?ids=".
		for (int i = 0; i < ids.size(); i++) {
			url = url + ids.get(i) + ",";
		}
		client.get(url);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		Log.i("shopify", "Failed to get the cart response");
		// The requestCode becomes the message's what value, and that is the only thing tying this
		// failure reply to the original request.
		Message msg = Message.obtain(null, requestCode);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", false);
		msg.setData(data);
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
			// report Exception
			new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
					this.getClass().getSimpleName());
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		try {
			String json = new String(body);
			// saveCart sends its own message first, carrying "list" and TAG "list". The caller
			// then gets this second, list-less status message under the same requestCode. If
			// parsing fails, only this one arrives, with REQUEST_STATUS false.
			boolean saved = saveCart(json);
			Log.d("Cart response", json);
			Message msg = Message.obtain(null, requestCode);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", saved);
			msg.setData(data);
			replyMessenger.send(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// report Exception
			new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
					this.getClass().getSimpleName());
		}
	}

	private boolean saveCart(String resp) {
		try {
			// Only this map's keys are read below: a response variant is kept when its id matches
			// the variant id of any cart item, and the stored quantity is not copied onto the new
			// item. Duplicate variant ids collapse into one key.
			ArrayList<CartItem> cartItems = AppState.getInstance(context)
					.getNavItems();
			HashMap<String, Integer> variantMap = new HashMap<String, Integer>();
			if (cartItems != null && cartItems.size() > 0) {
				for (int i = 0; i < cartItems.size(); i++) {
					variantMap.put(cartItems.get(i).getVariantId(), cartItems.get(i)
							.getQuantity());
				}
			}
			JSONObject jobj = new JSONObject(resp);
			JSONArray productsArray = jobj.getJSONArray("products");
			ArrayList<CartItem> itemArray = new ArrayList<CartItem>();
			// One item comes out for each matching variant of each returned product, so a product
			// with two variants in the cart yields two items.
			for (int i = 0; i < productsArray.length(); i++) {
				JSONObject productObj = productsArray.getJSONObject(i);
				JSONArray variants = productObj.getJSONArray("variants");
				for (int j = 0; j < variants.length(); j++) {
					JSONObject variant = variants.getJSONObject(j);
					String vid = variant.optString("id");
					// A missing inventory_quantity counts as 0.
					int inventory = variant.optInt("inventory_quantity");
					if (variantMap.containsKey(vid)) {
						// cart item
						CartItem item = buildItem(productObj,
								variant);
						if (item != null) {
							item.setVariantId(vid);
							// The variant's position within its product's variants array, for
							// example 1 for the second variant.
							item.setVariantIndex(j);
							item.setInventory(inventory);
							itemArray.add(item);
						}
					}
				}
			}
			// This message is sent only after every product has been parsed; a JSON error before
			// this point skips it and makes saveCart return false.
			Message msg = Message.obtain(null, requestCode);
			Bundle data = new Bundle();
			data.putSerializable("list", itemArray);
			data.putBoolean("REQUEST_STATUS", true);
			data.putString("TAG", "list");
			msg.setData(data);
			replyMessenger.send(msg);
			return true;
		} catch (Exception e) {
			// report Exception
			new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
					this.getClass().getSimpleName());
			return false;
		}
	}

	/**
	 * Returns null only when inventory_management is Shopify, inventory_policy is deny and the
	 * quantity is below 1. Any other item gets the product attached; a later exception returns
	 * the item as built so far.
	 */
	private CartItem buildItem(JSONObject productJson,
			JSONObject variant) {
		CartItem item = new CartItem();
		String inventoryManagement = "";
		ProductParser parser = new ProductParser(context);
		try {
			Product product = parser.parseProduct(productJson);
			item.setProduct(product);
			// check fulfilled By shopify
			if (variant.has("inventory_management")) {
				inventoryManagement = variant.getString("inventory_management");
			}
			// A variant without inventory_management, or with any value other than Shopify, skips
			// the stock check and keeps its item.
			if (!TextUtils.isEmpty(inventoryManagement)
					&& inventoryManagement.equalsIgnoreCase("Shopify")) {
				if (variant.optString("inventory_policy").equalsIgnoreCase("deny")) {
					// stock is managed by shopify, check the quantity
					int inventory = Integer.parseInt(variant
							.optString("inventory_quantity"));
					if (inventory < 1) {
						// out of stock
						item = null;
					} else {
						item.setProduct(product);
					}
				}
			}
		} catch (Exception exc) {

		}
		return item;
	}
}
