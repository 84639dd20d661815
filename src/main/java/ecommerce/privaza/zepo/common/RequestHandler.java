package ecommerce.privaza.zepo.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.cart.AddToCartHandler;
import ecommerce.plobalapps.zepo.cart.CategoryHandler;
import ecommerce.plobalapps.zepo.cart.CouponHandler;
import ecommerce.plobalapps.zepo.cart.EmptyCartHandler;
import ecommerce.plobalapps.zepo.store.LocalCartStore;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.util.AppState;

/**
 * Message dispatcher of the Zepo platform: hands each request the screens send to the Zepo part
 * that answers it through message.replyTo.
 */
public class RequestHandler {

	private final Context mContext;

	public RequestHandler(Context context) {
		mContext = context;
	}

	/**
	 * Returns whether a part took the request; codes and tags no part answers return false and get
	 * no reply.
	 */
	public boolean sendRequest(Message message) {
		Bundle bundle = message.getData();
		String tag = bundle.getString("TAG", "");
		switch (message.what) {
			case 4:
				new CategoryHandler(4, message.replyTo, mContext).fetchCategories();
				return true;

			case 9:
				if (tag.equalsIgnoreCase(mContext.getString(StringIds.add))
						|| tag.equalsIgnoreCase(mContext.getString(StringIds.update))) {
					sendCartItem(message, tag);
					return true;
				}
				if (tag.equalsIgnoreCase(mContext.getString(StringIds.clear_list))) {
					new EmptyCartHandler(9, message.replyTo, mContext).submit();
					return true;
				}
				return false;

			case 35:
				// The cart screen, the only sender, shows the order summary, which a coupon changes;
				// so the summary (what 27) comes along unless the request says otherwise.
				new CouponHandler(35, message.replyTo, mContext, bundle.getString(mContext.getString(StringIds.coupon)),
						bundle.getBoolean("send_order_details", true)).submit();
				return true;

			default:
				return false;
		}
	}

	/**
	 * The line goes into the local cart first and out again when the server refuses it. Adding a
	 * variant already in the cart adds to its quantity; an update sets the quantity sent under "ID".
	 */
	private void sendCartItem(Message message, String tag) {
		Bundle bundle = message.getData();
		AppState appState = AppState.getInstance(mContext);
		CartItem cartItem = (CartItem) bundle.getSerializable(mContext.getString(StringIds.cart_item));
		boolean isAdd = tag.equalsIgnoreCase(mContext.getString(StringIds.add));
		int quantity;
		if (isAdd) {
			int index = appState.indexOfNavItem(cartItem);
			quantity = cartItem.getQuantity() + (index == -1 ? 0 : appState.getNavItems().get(index).getQuantity());
		} else {
			quantity = bundle.getInt("ID");
		}
		cartItem.setQuantity(quantity);
		new LocalCartStore(mContext).putItem(cartItem);
		appState.addNavItem(cartItem);

		String successMessage = mContext.getString(isAdd ? StringIds.added_to_your_bag : StringIds.updated_successfully);
		new AddToCartHandler(9, message.replyTo, mContext, cartItem, successMessage, quantity,
				bundle.getBoolean("send_order_details"), tag).submit();
	}
}
