package ecommerce.plobalapps.zepo.cart;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.parser.CartResponseParser;
import ecommerce.plobalapps.zepo.store.LocalCartStore;
import ecommerce.privaza.zepo.common.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

/**
 * Sends one add or update cart request and reports the outcome to the caller through replyTo,
 * keyed by tag. Failures roll back the local cart entry for cartItem.
 */
public class AddToCartHandler {

	/**
	 * Messenger to interact with the activities
	 */
	private Messenger replyTo = null;
	/**
	 * Variable is to know what response the activity is expecting.
	 */
	private int what;
	private String resultMessage;

	Context context = null;
    privaza.android.baselib.model.CartItem cartItem;

	Utility utility;
	private String tag;
	/**
	 * Quantity sent to the server. On update it is also what goes into the analytics label, rather
	 * than the server's quantity.
	 */
	int quantity;

	/**
	 * Constructor
	 * 
	 * @param what
	 *            - What response the activity is expecting.
	 * @param replyTo
	 *            - Reference of {@link Messenger} in order to send
	 *            {@link Message} to the calling activities.
	 * @param context
	 *            - Reference of {@link Context} in order to help get the {@link Utility}
	 *            instance.
     * @param cartItem
	 *            - Cart item that is added or updated.
	 * @param resultMessage
	 *            - Message sent back to the caller.
	 * @param tag
	 *            - Tag of the request, also used as the message key.
	 *
	 */
	public AddToCartHandler(int what, Messenger replyTo, Context context, privaza.android.baselib.model.CartItem cartItem, String resultMessage, int quantity, boolean fetchOrderDetails, String tag) {

		this.what = what;
		this.replyTo = replyTo;
		this.context = context;
		this.utility = Utility.getInstance(this.context);
		this.cartItem = cartItem;
		this.resultMessage = resultMessage;
		this.quantity = quantity;
        this.fetchOrderDetails = fetchOrderDetails;
		this.tag = tag;
	}
	
	/**
	 * This method will start the
	 * {@link AddToCartTask}
	 */
	public void submit() {
		new AddToCartTask(this).execute();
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
			// The looked-up string is discarded, but a missing resource here throws and skips the
			// reply entirely.
			context.getString(StringIds.no_quantity);
			String message = null;
			// The server's first entry in "messages" wins; any parse problem, including an empty
			// result, falls back to the generic add-to-cart failure text.
			try {
				JSONObject object = new JSONObject(result);
				JSONArray array = object.getJSONArray("messages");
				message = array.getString(0);
			} catch (Exception e) {
				message = context.getResources().getString(StringIds.zepo_add_cart_product_fail);
			}


            AppState appState = AppState.getInstance(context);

            LocalCartStore cartStore = new LocalCartStore(context);

            // The item is removed locally only if it is present in the navigation store, so a
            // failure for an item never added locally changes nothing.
            int itemIndex = appState.indexOfNavItem(cartItem);

            if(itemIndex!=appState.INVALID_NAV_ITEM)
            {
                cartStore.removeItem(cartItem);
                appState.removeNavItem(itemIndex);
            }


			Message msg = Message.obtain(null, what);
			Bundle b = new Bundle();
			// Callers read "TAG" first and then look up the message under the tag value itself.
			b.putString("TAG",tag);
			b.putString(tag,message);
			b.putBoolean("REQUEST_STATUS", false);
			msg.setData(b);
			replyTo.send(msg);
		} catch (Exception e) {
			new ExceptionTask(context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName()).execute();
		}
	}
	
	/**
	 * Parses the add-to-cart or update response from the server.
	 * 
	 * @param result
	 *            - Raw response from the server.
	 */
	public void handleResponse(String result) {
		
		try {
			boolean requestStatus = true;
		

			Message msg = Message.obtain(null, what);
			Bundle b = new Bundle();
			
			JSONObject cartJSON = new JSONObject(result);

			String resultCode = cartJSON.optString("resultCode");
			
			utility.storeResultCode(resultCode);
			
			b.putString("TAG",tag);
			
			    
		    // On update the server's reported quantity must match the requested one; a mismatch
		    // keeps the server value on cartItem and reports update_fail.
		    if (tag.equalsIgnoreCase(context.getResources().getString(StringIds.update))) {
		    	
				try {
					JSONObject currentProduct = cartJSON.getJSONObject("currentProductJson");
					int serverQuantity = currentProduct.getInt("quantity");
					if (serverQuantity != cartItem.getQuantity()) {
						resultMessage = context.getResources().getString(StringIds.update_fail);
						requestStatus = false;
						cartItem.setQuantity(serverQuantity);
					}
				} catch (Exception e) {
					
				
					// A missing or non-numeric quantity in the response is treated as a failed
					// update.
					resultMessage = context.getString(StringIds.no_quantity);
					requestStatus = false;
				}
			}
			

			
			
			 
		    
		    
		    // Analytics is tracked only for successful requests, and its failures (a missing current
		    // product among them) never change the reply.
		    if (requestStatus) {
			    JSONObject currentProduct = cartJSON.optJSONObject("currentProductJson");
             
                try
                {
                    ApiHelper apiHelper = ApiHelper.getInstance(context);
                    if (tag.equalsIgnoreCase(context.getString(StringIds.add))) {
                        String formattedPrice = apiHelper.formatPrice(currentProduct.getString("applicablePrice"));
                        // Label is productId_price_quantity, for example "12_9.99_2".
                        String label = currentProduct.getString("productId") + "_"
                                + formattedPrice + "_" + currentProduct.getString("quantity");
                        apiHelper.trackEvent(
                                context.getString(StringIds.category_product), context.getString(StringIds.action_add_to_cart),
                                label, 1L);
                    } else if (tag.equalsIgnoreCase(context.getString(StringIds.update))) {
                        String formattedPrice = apiHelper.formatPrice(currentProduct.getString("applicablePrice"));
                        String label = currentProduct.getString("productId") + "_"
                                + formattedPrice + "_" + quantity;

                        apiHelper.trackEvent(
                                context.getString(StringIds.category_product), context.getString(StringIds.action_edit_from_cart),
                                label, 1L);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
			}


			// resultMessage is still the constructor's text when nothing overrode it, so
			// successful replies carry it as well.
			b.putString(tag, resultMessage);
			b.putBoolean("REQUEST_STATUS", requestStatus);
			msg.setData(b);
			replyTo.send(msg);


			// The status reply is sent before the parser posts its own cart messages through the
			// same messenger.
			CartResponseParser parser = new CartResponseParser(context);
			parser.parseResponse(cartJSON, context , replyTo , true);
            if(fetchOrderDetails) {
                Bundle orderBundle = parser.buildOrderBundle(context, cartJSON);

                if (orderBundle != null && orderBundle.containsKey("order_details_list")) {
                    ArrayList list = (ArrayList) orderBundle.getSerializable("order_details_list");

                    if (list != null) {
                        new AppState().setOrderSummary(list);

                        // Order details go out as a separate message with what 27, independent of
                        // the caller's what.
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

		} catch (Exception e) {
			new ExceptionTask(context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName()).execute();
			// After a failure here the caller may already have received a success reply, and still
			// gets a failure reply and the local rollback.
			reportFailure("");
		}
	}

    private boolean fetchOrderDetails;

}
