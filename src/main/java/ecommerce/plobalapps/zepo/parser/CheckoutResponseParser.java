package ecommerce.plobalapps.zepo.parser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.FieldModel;
import privaza.android.baselib.model.OrderSummaryItem;
import privaza.android.baselib.model.PaymentOption;

/**
 * Reads the addresses, payment modes and names (countries, states, cities, pincodes) the Zepo API
 * answers with into the models the checkout screens show. The models keep these values without
 * setters, so the parser fills subclasses of its own that return them.
 */
public class CheckoutResponseParser {

	/** An address saved with the store: it keeps its id, and its lines for the order screen. */
	static class SavedAddress extends Address {
		final String id;

		SavedAddress(String id) {
			this.id = id;
		}

		@Override
		public String getLine1() {
			return getAddressLine();
		}

		@Override
		public String getLine2() {
			return getCity();
		}

		@Override
		public String getLine3() {
			return getState();
		}

		@Override
		public String getLine4() {
			return getCountry();
		}
	}

	static class Name extends FieldModel {
		final String name;

		Name(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}
	}

	static class Mode extends PaymentOption {
		final String name;
		final ArrayList<OrderSummaryItem> items = new ArrayList<OrderSummaryItem>();

		Mode(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public ArrayList<OrderSummaryItem> getItems() {
			return items;
		}
	}

	/**
	 * The array the API answers under key as the screens' models: "addresses" ({id, name, mobile,
	 * addressLine, city, state, country, pincode} each), "payment_modes" ({name, items: [{name, amount,
	 * addition}]} each, the items being what the mode adds to the order), or else names.
	 */
	public static ArrayList<Serializable> parseList(JSONArray array, String key) throws Exception {
		ArrayList<Serializable> list = new ArrayList<Serializable>();
		for (int i = 0; i < array.length(); i++) {
			list.add(key.equals("addresses") ? address(array.getJSONObject(i))
					: key.equals("payment_modes") ? paymentMode(array.getJSONObject(i)) : new Name(array.getString(i)));
		}
		return list;
	}

	private static Address address(JSONObject json) {
		Address address = new SavedAddress(json.optString("id"));
		address.setName(json.optString("name"));
		address.setMobile(json.optString("mobile"));
		address.setAddressLine(json.optString("addressLine"));
		address.setCity(json.optString("city"));
		address.setState(json.optString("state"));
		address.setCountry(json.optString("country"));
		address.setPincode(json.optString("pincode"));
		return address;
	}

	private static PaymentOption paymentMode(JSONObject json) throws Exception {
		Mode mode = new Mode(json.getString("name"));
		JSONArray items = json.getJSONArray("items");
		for (int j = 0; j < items.length(); j++) {
			OrderSummaryItem item = new OrderSummaryItem();
			item.setName(items.getJSONObject(j).getString("name"));
			item.setAmount((float) items.getJSONObject(j).getDouble("amount"));
			item.setAddition(items.getJSONObject(j).getBoolean("addition"));
			mode.items.add(item);
		}
		return mode;
	}

	/** The store's id of an address it answered with, or null for one the user has just typed. */
	public static String addressId(Address address) {
		return address instanceof SavedAddress ? ((SavedAddress) address).id : null;
	}

	public static JSONObject toJson(Address address) throws Exception {
		return new JSONObject().put("name", address.getName()).put("mobile", address.getMobile())
				.put("addressLine", address.getAddressLine()).put("city", address.getCity())
				.put("state", address.getState()).put("country", address.getCountry())
				.put("pincode", address.getPincode());
	}
}
