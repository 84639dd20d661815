package ecommerce.plobalapps.zepo.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.ZepoHandler;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The order the session placed last. What 28, the thank-you screen: {TAG config, config:
 * {track_order_status, message (URL-encoded), title}}, the title naming the thank-you screen so
 * that it empties the cart. What 17, its track button: {ID get_view_type, TAG true, get_url: the
 * order's tracking page}.
 */
public class PlacedOrderHandler extends ZepoHandler {

	public PlacedOrderHandler(int what, Messenger replyTo, Context context) {
		super(what, replyTo, context, "GET", "checkout/order");
		// Only 28 has a tag. For 17, TAG is then set to a boolean rather than a string.
		if (what == 28) {
			tag = context.getString(StringIds.config);
		}
	}

	@Override
	protected void handleResponse(JSONObject order) throws Exception {
		Bundle b = bundle(true);
		String trackUrl = order.optString("trackUrl");
		if (what == 17) {
			b.putString("ID", context.getString(StringIds.get_view_type));
			b.putBoolean("TAG", true);
			b.putString(context.getString(StringIds.get_url), trackUrl);
		} else {
			JSONObject config = new JSONObject();
			// A missing trackUrl reads as empty, which hides the track button through false.
			config.put(context.getString(StringIds.track_order_status), trackUrl.length() > 0);
			// URLEncoder turns spaces into "+", so "Thank you" goes as "Thank+you".
			config.put(context.getString(StringIds.message), URLEncoder.encode(order.getString("message"), "UTF-8"));
			config.put(context.getString(StringIds.title), context.getString(StringIds.thank_you));
			b.putString(tag, config.toString());
		}
		send(what, b);
	}
}
