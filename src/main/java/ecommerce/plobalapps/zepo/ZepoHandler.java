package ecommerce.plobalapps.zepo;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.parser.CartResponseParser;
import ecommerce.privaza.zepo.common.Utility;

import org.json.JSONObject;

import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

/**
 * What the Zepo requests that answer the checkout and customer screens share: one HTTP request
 * of the Zepo API (sent by {@link ZepoTask}, signed with the Authorization of
 * {@link Utility#getAuthorization}), the session code its reply carries kept, and the screen
 * answered through replyTo with REQUEST_STATUS. A failure answers {REQUEST_STATUS false, TAG
 * tag, messageKey: the server's first message}.
 */
public abstract class ZepoHandler {

	/**
	 * Also the what of every reply, except the order summary, which is always sent as 27.
	 */
	protected final int what;
	protected final Messenger replyTo;
	protected final Context context;
	final Utility utility;
	final String method;
	final String subUrl;
	/** TAG of the replies, and the key the failure message goes under; either may be null. */
	protected String tag;
	protected String messageKey;

	protected ZepoHandler(int what, Messenger replyTo, Context context, String method, String subUrl) {
		this.what = what;
		this.replyTo = replyTo;
		this.context = context;
		this.utility = Utility.getInstance(context);
		this.method = method;
		this.subUrl = subUrl;
	}

	public void submit() {
		new ZepoTask(this).execute();
	}

	/** The JSON body sent; none by default. */
	protected String body() throws Exception {
		return "";
	}

	/** Query parameters after the sub-URL ("?a=b"); they are not part of the signature. */
	protected String query() throws Exception {
		return "";
	}

	/** Reads a reply of a status below 400 and answers the screen. */
	protected abstract void handleResponse(JSONObject response) throws Exception;

	/** The reply of a status of 400 or above (or none): the server's message goes to the screen. */
	void handleFailure(String result) {
		// An empty or non-JSON body, or no non-empty "messages" array, all end here with the
		// api_failure text.
		String message;
		try {
			message = new JSONObject(result).getJSONArray("messages").getString(0);
		} catch (Exception e) {
			message = context.getString(StringIds.api_failure);
		}
		reportFailure(message);
	}

	protected void reportFailure(String message) {
		Bundle b = bundle(false);
		// Without a messageKey, a failure carries only REQUEST_STATUS false and TAG.
		if (messageKey != null) {
			b.putString(messageKey, message);
		}
		send(what, b);
	}

	/** A reply bundle with REQUEST_STATUS and, where the handler has one, TAG. */
	protected Bundle bundle(boolean status) {
		Bundle b = new Bundle();
		b.putBoolean("REQUEST_STATUS", status);
		if (tag != null) {
			b.putString("TAG", tag);
		}
		return b;
	}

	protected void send(int replyWhat, Bundle b) {
		// A dead replyTo is reported through ExceptionTask rather than thrown, so reply code never
		// sees a send failure.
		try {
			Message msg = Message.obtain(null, replyWhat);
			msg.setData(b);
			replyTo.send(msg);
		} catch (Exception e) {
			new ExceptionTask(context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName()).execute();
		}
	}

	/** The cart's order summary rows as the screens read them: what 27 {TAG list, list}. */
	protected void sendOrderSummary(JSONObject cart) {
		Bundle b = new Bundle();
		b.putBoolean("REQUEST_STATUS", true);
		// Always TAG list, whatever this handler's own tag is.
		b.putString("TAG", context.getString(StringIds.list));
		b.putSerializable(context.getString(StringIds.list),
				new CartResponseParser(context).buildOrderBundle(context, cart).getSerializable("order_details_list"));
		send(27, b);
	}
}
