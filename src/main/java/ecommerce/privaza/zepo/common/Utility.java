package ecommerce.privaza.zepo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Settings of the Zepo platform, kept from the ecomm object of the app config
 * (app.dependency_json.ecomm: platform "zepo", base_url, api_key, api_secret), the sub-URLs of the
 * Zepo cart API and the Authorization its requests carry.
 */
public class Utility {

	private static final String PREFERENCES = "ZepoPreference";
	private static final String BASE_URL = "base_url";
	private static final String API_KEY = "api_key";
	private static final String API_SECRET = "api_secret";
	private static final String RESULT_CODE = "result_code";

	private static Utility instance;
	private SharedPreferences preferences;

	/**
	 * The settings live in the preferences of the given context's application, so a later context
	 * replaces an earlier one.
	 */
	public static synchronized Utility getInstance(Context context) {
		if (instance == null) {
			instance = new Utility();
		}
		// Reset on every call. The application context keeps the singleton from holding an
		// activity.
		instance.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		return instance;
	}

	/**
	 * Keeps base_url, api_key and api_secret of an ecomm object whose platform is "zepo"; any other
	 * platform's object is ignored.
	 */
	public void storeEcomm(JSONObject ecomm) {
		if (ecomm == null || !"zepo".equalsIgnoreCase(ecomm.optString("platform"))) {
			return;
		}
		// optString gives "" for a missing key, so a missing field overwrites a kept value with an
		// empty string.
		preferences.edit()
				.putString(BASE_URL, ecomm.optString(BASE_URL))
				.putString(API_KEY, ecomm.optString(API_KEY))
				.putString(API_SECRET, ecomm.optString(API_SECRET))
				.apply();
	}

	/** True once a base URL and an API key are kept. */
	public boolean isEcomDataAvial() {
		return !TextUtils.isEmpty(preferences.getString(BASE_URL, ""))
				&& !TextUtils.isEmpty(preferences.getString(API_KEY, ""));
	}

	/** The API's base URL, ending with "/"; the sub-URLs are relative to it. */
	public String getBaseUrl() {
		String baseUrl = preferences.getString(BASE_URL, "");
		// "x/api" becomes "x/api/". An empty base URL gives "/".
		return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
	}

	public String getAddToCartSubURL() {
		return "cart/add";
	}

	public String getCouponSubURL() {
		return "cart/coupon";
	}

	public String getURLEmptyCart() {
		return "cart/empty";
	}

	public String getURLCategories() {
		return "categories";
	}

	/**
	 * Keeps the code the server gives this device's cart in its cart replies; an empty code keeps
	 * the one before.
	 */
	public void storeResultCode(String resultCode) {
		if (!TextUtils.isEmpty(resultCode)) {
			preferences.edit().putString(RESULT_CODE, resultCode).apply();
		}
	}

	/**
	 * "Zepo <api_key>:<cart code>:<signature>", the signature being the lower-case hex
	 * HMAC-SHA256, keyed with api_secret, of method + "\n" + subUrl + "\n" + cart code. The cart
	 * code is empty until the server has given one.
	 */
	public String getAuthorization(String method, String subUrl) {
		// The same cart code goes into the signed text and the header, so the two always agree.
		String cartCode = preferences.getString(RESULT_CODE, "");
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(preferences.getString(API_SECRET, "").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			byte[] digest = mac.doFinal((method + "\n" + subUrl + "\n" + cartCode).getBytes(StandardCharsets.UTF_8));
			StringBuilder signature = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros, so the 32-byte digest always gives 64 characters.
				signature.append(String.format("%02x", b));
			}
			return "Zepo " + preferences.getString(API_KEY, "") + ":" + cartCode + ":" + signature;
		} catch (Exception e) {
			// An empty api_secret cannot key the MAC; the request then goes without Authorization.
			return "";
		}
	}
}
