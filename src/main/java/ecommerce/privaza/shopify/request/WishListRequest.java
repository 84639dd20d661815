package ecommerce.privaza.shopify.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.ProductParser;
import ecommerce.privaza.shopify.database.ShopDatabaseHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.WishItem;
import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

/**
 * Reloads the wish list's products by id. Each wish item whose product comes back gets the fresh
 * product, in memory and in the database; items the store no longer returns are dropped. Every
 * reply carries "wishlistUpdated", which tells the profile screen it is the list refresh.
 */
public class WishListRequest extends ResponseHandler {

	private int requestCode;
	private Messenger replyMessenger = null;
	private Context context = null;
	private ArrayList<String> ids;
	private Utility utility;

	public WishListRequest(int requestCode, Messenger messenger, Context context,
			ArrayList<String> ids) {
		this.requestCode = requestCode;
		replyMessenger = messenger;
		this.context = context;
		this.ids = ids;
		utility = Utility.getInstance(this.context);
	}

	/**
	 * All ids go in one GET. For ids a and b the query is "?ids=a,b,", trailing comma included.
	 */
	public void fetch() {
		// An empty wish list has nothing to refresh.
		if (ids.size() == 0) {
			reply(true);
			return;
		}
		ApiClient client = new ApiClient(this);
		client.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
		String url = utility.getURL(18) + "?ids=";
		for (int i = 0; i < ids.size(); i++) {
			url = url + ids.get(i) + ",";
		}
		client.get(url);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		reply(false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		// On any parse or database error this stays false. The history may then be partly changed,
		// since the loop edits it in place.
		boolean success = false;
		try {
			JSONArray products = new JSONObject(new String(body)).getJSONArray("products");
			ProductParser parser = new ProductParser(context);
			ArrayList<WishItem> history = AppState.getInstance(context).getHistory();
			ShopDatabaseHelper db = new ShopDatabaseHelper(context);
			// Walks backwards so that history.remove(i) does not shift the items still to be
			// visited.
			for (int i = history.size() - 1; i >= 0; i--) {
				String id = history.get(i).getProduct().getId();
				Product fresh = null;
				// A wish item's product id is matched against each returned product's "id" string,
				// and the loop stops at the first match.
				for (int j = 0; j < products.length() && fresh == null; j++) {
					if (id.equals(products.getJSONObject(j).optString("id"))) {
						fresh = parser.parseProduct(products.getJSONObject(j));
					}
				}
				// Not returned, or no longer published: the product is gone from the store.
				if (fresh == null) {
					db.removeWishItem(id);
					history.remove(i);
				} else {
					db.saveWishItem(id, fresh.getJson());
					history.get(i).setProduct(fresh);
				}
			}
			// Set even when nothing was dropped or replaced.
			AppState.getInstance(context).setHistoryChanged(true);
			success = true;
		} catch (Exception e) {
			new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
					this.getClass().getSimpleName());
		}
		reply(success);
	}

	private void reply(boolean success) {
		Message msg = Message.obtain(null, requestCode);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", success);
		data.putBoolean("wishlistUpdated", true);
		msg.setData(data);
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
