package ecommerce.plobalapps.zepo.cart;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.parser.CartResponseParser;
import ecommerce.privaza.zepo.common.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

/**
 * Applies a coupon code and replies with what 35 and the coupon tag, regardless of the what passed
 * in.
 */
public class CouponHandler {

	/**
	 * Messenger to interact with the activities
	 */
	private Messenger replyTo = null;
	/**
	 * Variable is to know what response the activity is expecting.
	 */
	private int what;

	Context context = null;

	Utility utility ;
	
	
	String couponCode;
	/**
	 * Constructor
	 * 
	 * @param what
	 *            - What response the activity is expecting.
	 * @param replyTo
	 *            - Reference of {@link Messenger} in order to send
	 *            {@link Message} to the calling activities.
	 * @param context
	 *            - Reference of {@link Context} in order to help get the
	 *            {@link Utility} instance.
	 * @param couponCode
	 *            - Coupon code to apply.
	 */
	public CouponHandler(int what, Messenger replyTo, Context context,
                         String couponCode, boolean fetchOrderDetails) {

		this.what = what;
		this.replyTo = replyTo;
		this.context = context;
		this.utility = Utility.getInstance(this.context);
		this.couponCode = couponCode;
        this.fetchOrderDetails = fetchOrderDetails;

	}

	/**
	 * This method will start the {@link CouponTask}
	 */
	public void submit() {
		new CouponTask(this).execute();
	}

	/**
	 * Posts a message to the caller with status as <code>false</code> on a
	 * failed Handler.
	 * 
	 * @param result
	 *            - Raw response from the server.
	 */
	public void reportFailure(String result) {

		String message = "";
		try {
			JSONObject object = new JSONObject(result);
			// "messages" is read as a string and parsed again as an array; a missing key gives an
			// empty string, which fails to parse and falls back to the generic text.
			message =  object.optString("messages");
			JSONArray array = new JSONArray(message);
			message = array.get(0).toString();
		} catch (Exception e) {
			message = context.getResources().getString(StringIds.zepo_order_handler_failed);
		}
		try {


			Message msg = Message.obtain(null, 35);
			Bundle b = new Bundle();
			b.putString("TAG", context.getResources().getString(StringIds.coupon));
			// Unlike the add-to-cart handler, the message goes under a fixed message key, not
			// under the tag.
			b.putString(context.getResources().getString(StringIds.message), message);
			b.putBoolean("REQUEST_STATUS", false);
			msg.setData(b);
			replyTo.send(msg);
		} catch (Exception e) {
				// The task is created but never executed, so nothing is reported.
				new ExceptionTask(context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName());
		}
	}

	/**
	 * Parses the coupon response from the server.
	 * 
	 * @param result
	 *            - Raw response from the server.
	 */
	public void handleResponse(String result) {

		try {
			
			JSONObject cartJSON = new JSONObject(result);

            CartResponseParser parser = new CartResponseParser(context);
            // The parser is told false here, whereas adding to the cart passes true.
            parser.parseResponse(cartJSON,context , replyTo , false);


            if(fetchOrderDetails) {
                Bundle orderBundle = parser.buildOrderBundle(context, cartJSON);

                if (orderBundle != null && orderBundle.containsKey("order_details_list")) {
                    ArrayList list = (ArrayList) orderBundle.getSerializable("order_details_list");

                    if (list != null) {
                        new AppState().setOrderSummary(list);

                        Message cmsg = Message.obtain(null, 27);
                        Bundle cb = new Bundle();
                        cb.putSerializable(context.getString(StringIds.list), list);
                        cb.putString("TAG", context.getString(StringIds.list));
                        cb.putBoolean("REQUEST_STATUS", true);

                        cmsg.setData(cb);

                        replyTo.send(cmsg);

                    }
                }
            }



			// The success reply is sent only after parsing and the optional order details, so any
			// exception before it turns into a failure reply.
			Message msg = Message.obtain(null, 35);
			Bundle b = new Bundle();
			b.putString("TAG", context.getResources().getString(
                            StringIds.coupon));
			b.putBoolean("REQUEST_STATUS", true);
			msg.setData(b);
			replyTo.send(msg);

		} catch (Exception e) {
			new ExceptionTask(context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName());
			reportFailure("");
		}
	}

    private final boolean fetchOrderDetails;
}
