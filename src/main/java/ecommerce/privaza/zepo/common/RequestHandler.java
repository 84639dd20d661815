package ecommerce.privaza.zepo.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.plobalapps.zepo.cart.AddToCartHandler;
import ecommerce.plobalapps.zepo.cart.CategoryHandler;
import ecommerce.plobalapps.zepo.cart.CouponHandler;
import ecommerce.plobalapps.zepo.cart.EmptyCartHandler;
import ecommerce.plobalapps.zepo.cart.ProductHandler;
import ecommerce.plobalapps.zepo.checkout.AddressAddHandler;
import ecommerce.plobalapps.zepo.checkout.CartStateHandler;
import ecommerce.plobalapps.zepo.checkout.ListHandler;
import ecommerce.plobalapps.zepo.checkout.PlaceOrderHandler;
import ecommerce.plobalapps.zepo.checkout.PlacedOrderHandler;
import ecommerce.plobalapps.zepo.customer.CustomerStateHandler;
import ecommerce.plobalapps.zepo.customer.FormHandler;
import ecommerce.plobalapps.zepo.customer.SignInHandler;
import ecommerce.plobalapps.zepo.store.LocalCartStore;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.FieldModel;
import privaza.android.baselib.model.PaymentOption;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.WishItem;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.GlobalState;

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
		String id = bundle.getString("ID", "");
		boolean sendOrderDetails = bundle.getBoolean("send_order_details");
		switch (message.what) {
			case 4:
				new CategoryHandler(4, message.replyTo, mContext).fetchCategories();
				return true;

			case 5:
				new ProductHandler(message.replyTo, mContext, id, tag).submit();
				return true;

			case 6:
				new ProductHandler(message.replyTo, mContext, (Product) bundle.getSerializable(mContext.getString(StringIds.list))).submit();
				return true;

			case 8:
				if (tag.equalsIgnoreCase(mContext.getString(StringIds.init))) {
					new FormHandler(8, message.replyTo, mContext, id).submit();
					return true;
				}
				if (tag.equalsIgnoreCase(mContext.getString(StringIds.is_user_loged_in))) {
					new CustomerStateHandler(8, message.replyTo, mContext).submit();
					return true;
				}
				return false;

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
				if (tag.equalsIgnoreCase(mContext.getString(StringIds.delete))) {
					// A line is deleted by setting its quantity to 0; the cart reply then drops it
					// from the local cart.
					new AddToCartHandler(9, message.replyTo, mContext, (CartItem) bundle.getSerializable(mContext.getString(StringIds.cart_item)),
							null, 0, sendOrderDetails, tag).submit();
					return true;
				}
				if (tag.equalsIgnoreCase(mContext.getString(StringIds.list))) {
					new CartStateHandler(9, message.replyTo, mContext, sendOrderDetails).submit();
					return true;
				}
				if (tag.equalsIgnoreCase(mContext.getString(StringIds.login_tag))
						|| tag.equalsIgnoreCase(mContext.getString(StringIds.register))
						|| tag.equalsIgnoreCase(mContext.getString(StringIds.guest_login_tag))) {
					new SignInHandler(9, message.replyTo, mContext, tag, bundle.getString(tag)).submit();
					return true;
				}
				return false;

			case 10:
				return sendWishListRequest(message, tag);

			case 14:
				// Start-up: what a new process holds of the cart and the favourites is read back
				// from the device.
				GlobalState.config.setInitialized(true);
				GlobalState.config.setTrackingEnabled(true);
				LocalCartStore store = new LocalCartStore(mContext);
				AppState.getInstance(mContext).setNavItems(store.getItems());
				AppState.getInstance(mContext).setHistory(store.getWishItems());
				reply(message, new Bundle());
				return true;

			case 16:
				// The cart's checkout is native on this platform: the reply's TAG is false.
				if (id.equalsIgnoreCase(mContext.getString(StringIds.get_view_type))) {
					new CustomerStateHandler(16, message.replyTo, mContext).submit();
					return true;
				}
				return false;

			case 17:
				if (id.equalsIgnoreCase(mContext.getString(StringIds.get_view_type))) {
					new PlacedOrderHandler(17, message.replyTo, mContext).submit();
					return true;
				}
				return false;

			case 22:
				return sendAddressRequest(message, tag);

			case 23:
				new CustomerStateHandler(23, message.replyTo, mContext).submit();
				return true;

			case 25:
				new ListHandler(25, message.replyTo, mContext, mContext.getString(StringIds.pincode), null).submit();
				return true;

			case 26:
				if (tag.equalsIgnoreCase(mContext.getString(StringIds.list))) {
					new ListHandler(26, message.replyTo, mContext, tag, null).submit();
					return true;
				}
				if (tag.equalsIgnoreCase(mContext.getString(StringIds.get_view_type))) {
					new PlaceOrderHandler(26, message.replyTo, mContext, (PaymentOption) bundle.getSerializable(tag)).submit();
					return true;
				}
				return false;

			case 27:
			case 30:
			case 31:
				new CartStateHandler(message.what, message.replyTo, mContext, sendOrderDetails).submit();
				return true;

			case 28:
				new PlacedOrderHandler(28, message.replyTo, mContext).submit();
				return true;

			case 32:
				// The product screen's switches are the app's settings, not the store's: the Shopify
				// module's handler reads them from the package's preferences.
				new ecommerce.privaza.shopify.common.RequestHandler(mContext).sendRequest(message);
				return true;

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
	 * 22: the address screens' requests, told apart by TAG (config, list, add, countries, states,
	 * cities; the last two name their country or state under message).
	 */
	private boolean sendAddressRequest(Message message, String tag) {
		Bundle bundle = message.getData();
		if (tag.equalsIgnoreCase(mContext.getString(StringIds.config))) {
			try {
				new ListHandler(22, message.replyTo, mContext, tag, null).sendAddressConfig();
			} catch (Exception e) {
				return false;
			}
		} else if (tag.equalsIgnoreCase(mContext.getString(StringIds.add))) {
			new AddressAddHandler(22, message.replyTo, mContext, (Address) bundle.getSerializable(tag)).submit();
		} else if (tag.equalsIgnoreCase(mContext.getString(StringIds.list))
				|| tag.equalsIgnoreCase(mContext.getString(StringIds.countries))
				|| tag.equalsIgnoreCase(mContext.getString(StringIds.states))
				|| tag.equalsIgnoreCase(mContext.getString(StringIds.cities))) {
			new ListHandler(22, message.replyTo, mContext, tag,
					(FieldModel) bundle.getSerializable(mContext.getString(StringIds.message))).submit();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 10: the favourites, kept on the device only. "add" toggles the product under wish_list and
	 * replies with its index before the toggle under "ID" (-1: it was added); "list" replies with
	 * what is held.
	 */
	private boolean sendWishListRequest(Message message, String tag) {
		AppState appState = AppState.getInstance(mContext);
		Bundle result = new Bundle();
		if (tag.equalsIgnoreCase(mContext.getString(StringIds.add))) {
			Product product = (Product) message.getData().getSerializable(mContext.getString(StringIds.wish_list));
			int index = appState.indexInWishlist(product);
			if (index == -1) {
				WishItem item = new WishItem();
				item.setProduct(product);
				appState.addHistoryItem(item);
			} else {
				appState.removeHistoryItem(index);
			}
			new LocalCartStore(mContext).saveWishItems(appState.getHistory());
			result.putInt("ID", index);
		} else if (tag.equalsIgnoreCase(mContext.getString(StringIds.list))) {
			result.putBoolean("wishlistUpdated", true);
		} else {
			return false;
		}
		reply(message, result);
		return true;
	}

	private void reply(Message request, Bundle result) {
		Message reply = Message.obtain(null, request.what);
		result.putBoolean("REQUEST_STATUS", true);
		reply.setData(result);
		try {
			request.replyTo.send(reply);
		} catch (RemoteException e) {
			e.printStackTrace();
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
			quantity = cartItem.getQuantity() + (index == appState.INVALID_NAV_ITEM ? 0 : appState.getNavItems().get(index).getQuantity());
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
