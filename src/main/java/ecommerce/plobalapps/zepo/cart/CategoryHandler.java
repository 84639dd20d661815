/*
 * Downloads the category tree, stores the new categories in AppState and tells the requester how
 * it went. fetchCategories starts an authorized GET whose callbacks arrive at onSuccess or
 * onFailure. onSuccess passes the JSON array to parseCategories, which builds Category objects
 * recursively and skips any whose id is already pending in AppState. It then sends a status reply
 * and broadcasts a category update.
 */
package ecommerce.plobalapps.zepo.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ecommerce.plobalapps.zepo.StringIds;
import ecommerce.privaza.zepo.common.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

public class CategoryHandler extends privaza.android.baselib.network.ResponseHandler {

	private Messenger replyTo = null;
	private int what;
	private Context context = null;

	private Utility utility;

	public CategoryHandler(int what, Messenger replyTo, Context context) {

		this.what = what;
		this.replyTo = replyTo;
		this.context = context;
		this.utility = Utility.getInstance(this.context);
	}

	public void fetchCategories() {

		// The handler passes itself as the callback, so the client's outcome is delivered to
		// onSuccess or onFailure below.
		privaza.android.baselib.network.ApiClient httpRequest = new privaza.android.baselib.network.ApiClient(this);
		String subUrl = utility.getURLCategories();
		String authorization = utility.getAuthorization("GET", subUrl);

		httpRequest.setAuthorization(authorization);

		String url = utility.getBaseUrl() + subUrl;
		httpRequest.get(url);

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.i("shopify", "Failed to get the custom collection");

		// The failure reply carries only REQUEST_STATUS false; a RemoteException from the receiver
		// is ignored.
		Message msg = Message.obtain(null, what);
		Bundle b = new Bundle();
		b.putBoolean("REQUEST_STATUS", false);
		msg.setData(b);
		try {
			replyTo.send(msg);
		} catch (RemoteException e) {
		}

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		try {
			// The bytes are decoded with the platform default charset.
			String response = new String(responseBody);
			Log.d("appdebug", "CategoryHandler response \n" + response);

			// parseCategories swallows malformed JSON, so an unparseable body still yields a
			// success reply with nothing stored.
			parseCategories(response);

			Message msg = Message.obtain(null, what);
			Bundle b = new Bundle();
			b.putBoolean("REQUEST_STATUS", true);
			msg.setData(b);
			replyTo.send(msg);

			// The broadcast goes out only after the success reply, so an exception while parsing
			// or sending suppresses it; the exception is reported.
			Intent broadcastIntent = new Intent("category_broadcast");

			broadcastIntent.putExtra("type", context.getString(StringIds.category)
					);

			context.sendBroadcast(broadcastIntent);

		} catch (Exception e) {
			new ExceptionTask(context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName()).execute();
		}

	}

	public void parseCategories(String response) {

		ArrayList<privaza.android.baselib.model.Category> categories = new ArrayList<privaza.android.baselib.model.Category>();

		AppState appState = AppState.getInstance(context);

		try {
			JSONArray categoryArray = new JSONArray(response);

			// An empty array leaves the list empty, and a body that is not a JSON array throws
			// into the empty catch; in both cases AppState is left untouched.
			if (categoryArray.length() > 0) {
				categories = buildCategoryList(categoryArray);
			}
		} catch (JSONException e) {

		}

		if (categories.size() > 0) {

			appState.addClicks(categories);

		}

	}

	/**
	 * Builds one level of categories and recurses into subCategories. Each call reads the pending
	 * list again, so the pending filter applies at every depth and a pending child is dropped from
	 * its parent's children as well.
	 */
	private ArrayList<privaza.android.baselib.model.Category> buildCategoryList(JSONArray categoryArray) {

		ArrayList<privaza.android.baselib.model.Category> categories = new ArrayList<>();
		AppState appState = AppState.getInstance(context);
		ArrayList<privaza.android.baselib.model.Category> pendingCategories = appState.getPendingClicks();
		try {
			for (int i = 0; i < categoryArray.length(); i++) {

				privaza.android.baselib.model.Category categoryItem = new privaza.android.baselib.model.Category();
				JSONObject categoryJSON = categoryArray.getJSONObject(i);

				// getString throws when id or name is absent; the catch below then ends the loop
				// and returns only the categories built before that element, e.g. a missing name
				// at index 2 keeps those from indexes 0 and 1.
				String id = categoryJSON.getString("id");
				String name = categoryJSON.getString("name");

				if (categoryJSON.has("subCategories")) {

					JSONArray array = categoryJSON.getJSONArray("subCategories");

					if (array.length() > 0) {
						// Children are attached only for a non-empty subCategories array;
						// otherwise the category keeps its default children.
						ArrayList<privaza.android.baselib.model.Category> list = buildCategoryList(array);
						categoryItem.setChildren(list);
					}

				}
				if (categoryJSON.has("parentId")) {
					categoryItem.setParentId(categoryJSON.getString("parentId"));
				}
				// The id doubles as the link id, and the position is the index within this level's
				// array, so it restarts at 0 in each child list.
				categoryItem.setId(id);
				categoryItem.setLinkId(id);
				categoryItem.setTitle(name);
				categoryItem.setType(context.getString(StringIds.category));
				categoryItem.setVisible(true);
				categoryItem.setPosition(i);
				// Categories that are already pending are skipped
				if (pendingCategories.size() > 0) {

					boolean shouldAdd = true;
					for (int index = 0; index < pendingCategories.size(); index++) {
						// Ids are compared ignoring case; e.g. pending ids [12] with incoming ids
						// [12, 15] keep only 15.
						if (id.equalsIgnoreCase(pendingCategories.get(index).getId())) {
							shouldAdd = false;
							break;
						}
					}
					if (shouldAdd) {
						categories.add(categoryItem);
					}
				} else {
					categories.add(categoryItem);
				}

			}
		} catch (Exception e) {
		}
		return categories;
	}


}
