package ecommerce.plobalapps.zepo.parser;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.store.LocalCartStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderSummaryItem;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.AppState;

/**
 * Reads the cart the Zepo API answers with: its lines ("items": productId, productOptionId, name,
 * applicablePrice, quantity), its amounts (subTotal, discount, shippingCharge) and its coupon
 * ("coupon": couponCode, status, successMessage, failureMessage, message).
 */
public class CartResponseParser {

	private final Context context;

	public CartResponseParser(Context context) {
		this.context = context;
	}

	/**
	 * With syncItems the local cart takes the server's names, prices and quantities and drops the
	 * lines the server no longer has. Then the cart's coupon state goes to replyTo as what 35, TAG tag_details.
	 */
	public void parseResponse(JSONObject cart, Context context, Messenger replyTo, boolean syncItems) throws RemoteException {
		// A cart without "items" leaves the local cart untouched, even with syncItems.
		JSONArray lines = cart.optJSONArray("items");
		if (syncItems && lines != null) {
			AppState appState = AppState.getInstance(context);
			LocalCartStore cartStore = new LocalCartStore(context);
			ArrayList<CartItem> navItems = appState.getNavItems();
			// Walks backwards so that removeNavItem(i) does not shift the items still to be
			// visited.
			for (int i = navItems.size() - 1; i >= 0; i--) {
				CartItem item = navItems.get(i);
				JSONObject line = findLine(lines, item);
				if (line == null) {
					cartStore.removeItem(item);
					appState.removeNavItem(i);
				} else {
					// The line as the store states it: the product's name, its price and quantity.
					item.getProduct().setTitle(line.optString("name"));
					// Prices are kept as float. A missing applicablePrice reads as NaN, and a
					// missing quantity reads as 0.
					item.getProduct().getVariants().get(item.getVariantIndex()).setPrice((float) line.optDouble("applicablePrice"));
					item.setQuantity(line.optInt("quantity"));
					cartStore.putItem(item);
				}
			}
		}

		JSONObject coupon = cart.optJSONObject("coupon");
		String status = coupon == null ? "" : coupon.optString("status");
		Message msg = Message.obtain(null, 35);
		Bundle b = new Bundle();
		b.putString("TAG", context.getString(StringIds.tag_details));
		// The screen shows the applied coupon for a true status, the coupon entry otherwise.
		b.putBoolean("REQUEST_STATUS", status.equals("success") || status.equals("partial_success"));
		b.putString(context.getString(StringIds.status), status);
		b.putString("couponCode", coupon == null ? "" : coupon.optString("couponCode"));
		b.putString("success_status", coupon == null ? "" : coupon.optString("successMessage"));
		b.putString("failure_status", coupon == null ? "" : coupon.optString("failureMessage"));
		b.putString(context.getString(StringIds.message), coupon == null ? "" : coupon.optString("message"));
		// A coupon the server dropped from the cart is cleared from the screen's entry too.
		b.putBoolean("remove_coupon_code", status.equals("status_coupon_fail"));
		msg.setData(b);
		// A RemoteException from a dead replyTo reaches the caller here.
		replyTo.send(msg);
	}

	/**
	 * The order summary rows of the cart under "order_details_list": sub total and shipping
	 * charges add, the discount subtracts.
	 */
	public Bundle buildOrderBundle(Context context, JSONObject cart) {
		ArrayList<OrderSummaryItem> rows = new ArrayList<OrderSummaryItem>();
		// A missing amount counts as 0. With subTotal 100, discount 10 and shippingCharge 5, the
		// rows are +100, −10 and +5.
		rows.add(row(context.getString(StringIds.sub_total), cart.optDouble("subTotal", 0), true));
		rows.add(row(context.getString(StringIds.discount), cart.optDouble("discount", 0), false));
		rows.add(row(context.getString(StringIds.shipping_charges), cart.optDouble("shippingCharge", 0), true));
		Bundle bundle = new Bundle();
		bundle.putSerializable("order_details_list", rows);
		return bundle;
	}

	private OrderSummaryItem row(String name, double amount, boolean addition) {
		OrderSummaryItem item = new OrderSummaryItem();
		item.setName(name);
		item.setAmount((float) amount);
		item.setAddition(addition);
		return item;
	}

	/**
	 * Gives each item's product, as its changes and validation messages, the message the validate
	 * reply's "changes" ({productId, productOptionId, message}) has for the item's line, if any.
	 */
	public void setChanges(ArrayList<CartItem> items, JSONArray changes) {
		for (CartItem item : items) {
			// Changes and validation messages share one list, so a message added to changes shows
			// in both.
			item.getProduct().setChanges(new ArrayList<String>());
			item.getProduct().setValidationMessages(item.getProduct().getChanges());
		}
		for (CartItem item : items) {
			// Without a "changes" array, every item ends with empty lists.
			JSONObject change = changes == null ? null : findLine(changes, item);
			if (change != null) {
				item.getProduct().getChanges().add(change.optString("message"));
			}
		}
	}

	private JSONObject findLine(JSONArray lines, CartItem item) {
		String productId = item.getProduct().getId();
		String optionId = productOptionId(item);
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.optJSONObject(i);
			// Lines must match on both ids. The first matching line wins, and non-object entries
			// are skipped.
			if (line != null && productId.equals(line.optString("productId"))
					&& optionId.equals(line.optString("productOptionId"))) {
				return line;
			}
		}
		return null;
	}

	/**
	 * The option id a line is sent with (AddToCartTask): the variant's last option, or the product
	 * id when the variant has no real options.
	 */
	private String productOptionId(CartItem item) {
		ProductVariant variant = item.getProduct().getVariants().get(item.getVariantIndex());
		ArrayList<ProductOption> options = variant.getOptions();
		// A first option named "Title", in any case, counts as no real options.
		if (options == null || options.size() == 0 || options.get(0).getName().equalsIgnoreCase("Title")) {
			return item.getProduct().getId();
		}
		String optionId = options.get(options.size() - 1).getId();
		// An option without an id also falls back to the product id.
		return optionId == null || optionId.isEmpty() ? item.getProduct().getId() : optionId;
	}
}
