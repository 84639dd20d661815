package ecommerce.plobalapps.zepo.cart;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import ecommerce.plobalapps.zepo.store.LocalCartStore;
import ecommerce.privaza.zepo.common.Utility;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

/**
 * Empties the remote cart and clears local navigation items once the server accepts.
 */
public class EmptyCartHandler {

	/**
	 * Messenger to interact with the activities
	 */
	private Messenger replyTo = null;
	/**
	 * Variable is to know what response the activity is expecting.
	 */
	private int what;
	private AppState appState;

	Context context = null;
	Utility utility;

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
	 *            {@link AppState} instance.
	 */
	public EmptyCartHandler(int what, Messenger replyTo, Context context) {

		this.what = what;
		this.replyTo = replyTo;
		this.context = context;
		appState = AppState.getInstance(this.context);
		utility = Utility.getInstance(this.context);
	}

	/**
	 * This method will start the {@link EmptyCartTask}
	 */
	public void submit() {
		new EmptyCartTask(this).execute();
	}

	/**
	 * Posts a message to the caller with status as <code>false</code> on a
	 * failed Handler.
	 * 
	 * @param result
	 *            - Raw response from the server.
	 */
	public void reportFailure(String result) {

		try {
			Log.i("zepo", "Failed to get cart");

			// Failure replies carry only the status, without any server message.
			Message msg = Message.obtain(null, what);
			Bundle b = new Bundle();
			b.putBoolean("REQUEST_STATUS", false);
			msg.setData(b);
			replyTo.send(msg);
		} catch (Exception e) {
			new ExceptionTask(context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName());
		}
	}

	/**
	 * Handles a successful empty-cart response.
	 * 
	 * @param result
	 *            - Raw response from the server.
	 */
	public void handleResponse(String result) {

		try {
			Message msg = Message.obtain(null, what);
			Bundle b = new Bundle();
			
			LocalCartStore localCart = new LocalCartStore(context);

			// Navigation items are cleared only when the local cart reports items.
			if (localCart.hasCartItems()) {

				localCart.clear();
				appState.clearNavItems();
			}
			
			b.putBoolean("REQUEST_STATUS", true);
			msg.setData(b);
			replyTo.send(msg);
			
		} catch (Exception e) {
			// The task is never executed, and unlike the other handlers no failure reply follows.
			new ExceptionTask(context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName());
		}
	}
}
