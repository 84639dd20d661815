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
 * answers with into the models the checkout screens show.
 */
public class CheckoutResponseParser {

	/**
	 * The array the API answers under key as the screens' models: "addresses" ({id, name, mobile,
	 * addressLine, city, state, country, pincode} each), "payment_modes" ({name, items: [{name, amount,
	 * addition}]} each, the items being what the mode adds to the order), or else names.
	 */
	public static ArrayList<Serializable> parseList(JSONArray array, String key) throws Exception {
		// The key is compared exactly and case-sensitively. Any key other than "addresses" or
		// "payment_modes" reads every entry as a plain name.
		ArrayList<Serializable> list = new ArrayList<Serializable>();
		for (int i = 0; i < array.length(); i++) {
			list.add(key.equals("addresses") ? address(array.getJSONObject(i))
					: key.equals("payment_modes") ? paymentMode(array.getJSONObject(i)) : name(array.getString(i)));
		}
		return list;
	}

	private static FieldModel name(String value) {
		FieldModel name = new FieldModel();
		name.setName(value);
		return name;
	}

	private static Address address(JSONObject json) {
		Address address = new Address();
		// Address fields are optional. A missing one becomes an empty string, because optString
		// defaults to "".
		address.setId(json.optString("id"));
		address.setName(json.optString("name"));
		address.setMobile(json.optString("mobile"));
		address.setAddressLine(json.optString("addressLine"));
		address.setCity(json.optString("city"));
		address.setState(json.optString("state"));
		address.setCountry(json.optString("country"));
		address.setPincode(json.optString("pincode"));
		// The four display lines repeat address line, city, state and country in that order. Name,
		// mobile and pincode are not among them.
		address.setLine1(address.getAddressLine());
		address.setLine2(address.getCity());
		address.setLine3(address.getState());
		address.setLine4(address.getCountry());
		return address;
	}

	private static PaymentOption paymentMode(JSONObject json) throws Exception {
		PaymentOption mode = new PaymentOption();
		// Unlike address fields, the mode's name and items, and each item's name, amount and
		// addition, are required. One missing field throws and fails the whole list.
		mode.setName(json.getString("name"));
		mode.setItems(new ArrayList<OrderSummaryItem>());
		JSONArray items = json.getJSONArray("items");
		for (int j = 0; j < items.length(); j++) {
			OrderSummaryItem item = new OrderSummaryItem();
			item.setName(items.getJSONObject(j).getString("name"));
			item.setAmount((float) items.getJSONObject(j).getDouble("amount"));
			item.setAddition(items.getJSONObject(j).getBoolean("addition"));
			mode.getItems().add(item);
		}
		return mode;
	}

	public static JSONObject toJson(Address address) throws Exception {
		// The id is not written. JSONObject.put drops any key whose value is null, so a null field
		// is left out.
		return new JSONObject().put("name", address.getName()).put("mobile", address.getMobile())
				.put("addressLine", address.getAddressLine()).put("city", address.getCity())
				.put("state", address.getState()).put("country", address.getCountry())
				.put("pincode", address.getPincode());
	}
}
