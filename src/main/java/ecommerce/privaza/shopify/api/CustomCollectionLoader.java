/*
 * Requests the next page of custom collections and reports the outcome to a Messenger client and
 * in a "category_broadcast" intent typed custom_collection. The page to ask for comes from
 * AppState.index. CustomCollectionParser stores the page's collections and moves that index,
 * reading this loader's package-private context and page fields. Replies carry REQUEST_STATUS and
 * collection_size, and the broadcast carries the same count.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ecommerce.privaza.shopify.StringResourceIds;
import ecommerce.privaza.shopify.common.Utility;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.util.AppState;

public class CustomCollectionLoader extends ResponseHandler {

	private Messenger replyMessenger = null;
	private int requestCode;
	Context context = null;
	/**
	 * The page number requested by the last loadPage call, read back by onFailure and by the
	 * parser.
	 */
	int page;
	private Utility utility;

	public CustomCollectionLoader(int requestCode, Messenger messenger,
			Context context) {
		this.requestCode = requestCode;
		replyMessenger = messenger;
		this.context = context;
		utility = Utility.getInstance(this.context);
	}

	public void loadPage() {
		ApiClient client = new ApiClient(
				this);
		client.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
		// The next page is one past the stored index, so index 2 requests page=3.
		page = AppState.getInstance(context).index;
		page = page + 1;
		String url = utility.getURL(6);
		url = url + "?page=" + page;
		client.get(url);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		Log.i("shopify", "Failed to get the custom collection");
		Message msg = Message.obtain(null, requestCode);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", false);
		data.putInt("collection_size", 0);

		// Sets the index back to one less than the requested page, which is the value loadPage
		// read, so the next call asks for the same page again.
		AppState.getInstance(context).index = page - 1;
		msg.setData(data);
		Intent broadcastIntent = new Intent("category_broadcast");
		broadcastIntent.putExtra("type", context.getString(StringResourceIds.custom_collection));
		broadcastIntent.putExtra("size", 0);
		context.sendBroadcast(broadcastIntent);

		try {
			replyMessenger.send(msg);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		try {
			String json = new String(body);
			Log.v("", "Custom Collection Response=" + json);
			CustomCollectionParser parser = new CustomCollectionParser(this, json);
			// The count is taken from the raw JSON, apart from the parser; a missing
			// "custom_collections" array leaves it at 0.
			int size = 0;
		   	try {
			   	JSONObject myJson = new JSONObject(json);
			   	JSONArray jsonArray = myJson.getJSONArray("custom_collections");
		   		if (jsonArray != null) {
		   			size = jsonArray.length();
		   		}
		   	} catch (Exception e) {}
		   	// Collections are stored before the reply and the broadcast go out, so receivers
		   	// already see the updated AppState.
		   	parser.saveCollections();

			Message msg = Message.obtain(null, requestCode);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);
			data.putInt("collection_size", size);
			msg.setData(data);
			replyMessenger.send(msg);
			Intent broadcastIntent = new Intent("category_broadcast");
			broadcastIntent.putExtra("type", context.getString(StringResourceIds.custom_collection));
			broadcastIntent.putExtra("size", size);
			context.sendBroadcast(broadcastIntent);
		} catch (Exception e) {
		}
	}
}
