/*
 * Downloads the store's menus and turns the main menu's links into top-level categories, each with
 * child categories, which it stores as pending clicks in AppState. loadCategories issues a GET
 * with no credentials set. onSuccess runs parseMenu, which finds the menu whose handle is
 * "main-menu". buildCategories then looks up, for each main-menu link, a menu with the same handle
 * to supply that link's sub-links. Links whose id is already among AppState's pending clicks are
 * skipped, and afterwards the Messenger client gets a status reply under requestCode and a
 * "category_broadcast" intent carrying the category type string.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.shopify.StringResourceIds;
import ecommerce.privaza.shopify.common.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

public class CategoryMenuLoader extends ResponseHandler {

	private Messenger replyMessenger = null;
	private int requestCode;
	private Context context = null;
	private Utility utility;

	public CategoryMenuLoader(int requestCode, Messenger messenger,
			Context context) {
		this.requestCode = requestCode;
		replyMessenger = messenger;
		this.context = context;
		utility = Utility.getInstance(this.context);
	}

	public void loadCategories() {
		ApiClient client = new ApiClient(
				this);
		String url = utility.getURL(15);
		client.get(url);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		Log.i("shopify", "Failed to get the category request");
		boolean more = AppState.getInstance(this.context).getPendingClicks()
				.size() > 0;
		if (!more) {

		}
		// A failed download yields only REQUEST_STATUS false: AppState is left unchanged and no
		// broadcast is sent.
		Message msg = Message.obtain(null, requestCode);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", false);
		msg.setData(data);
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			// report Exception
			new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
					this.getClass().getSimpleName());
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		try {
			String json = new String(body);
			 // parseMenu catches its own errors, so a malformed body still leads to REQUEST_STATUS
			 // true below. Only an exception thrown in this block, such as a failed send, skips
			 // the reply or the broadcast.
			 parseMenu(json);
			Log.d("Category response", json);

			boolean more = AppState.getInstance(this.context)
					.getPendingClicks().size() > 0;
			if (!more) {

			}
			Message msg = Message.obtain(null, requestCode);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);
			msg.setData(data);
			replyMessenger.send(msg);
			// broadcast
			Intent broadcastIntent = new Intent("category_broadcast");
			broadcastIntent.putExtra("type", context.getString(StringResourceIds.category));
			context.sendBroadcast(broadcastIntent);
		} catch (Exception e) {
			// report Exception
			new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
					this.getClass().getSimpleName());
		}
	}

	private void parseMenu(String json) {
		try {
			// The body must be a JSON array of menu objects; an object body throws, is reported,
			// and leaves AppState unchanged.
			JSONArray jsonArray = new JSONArray(json);
			JSONObject menuObj;
			String handle;
			JSONArray mainMenuArray = null;

			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					menuObj = jsonArray.getJSONObject(i);
					// Every menu needs a title and a handle; a menu missing either aborts the
					// whole parse before buildCategories runs.
					String title = menuObj.getString("title");
					handle = menuObj.getString("handle");
					// The loop does not stop at a match, so if several menus have this handle
					// (compared ignoring case), the last one's links are used.
					if (handle.equalsIgnoreCase("main-menu")) {
						// main menu
						mainMenuArray = menuObj.getJSONArray("links");
						Log.d("main menu json array", mainMenuArray.toString());
					}
				}
				if (mainMenuArray != null) {
					// then parse main menu (level 1)
					buildCategories(jsonArray, mainMenuArray);
				}
			}
		} catch (Exception e) {
			// report Exception
			new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
					this.getClass().getSimpleName());
		}
	}

	/**
	 * jsonArray is the full list of menus and mainMenuArray holds the main menu's links; each link
	 * becomes a top-level category whose children come from the menu that shares its handle.
	 */
	private void buildCategories(JSONArray jsonArray, JSONArray mainMenuArray) {
		try {
			JSONObject menuObj;
			String handle;
			String url;
			AppState appState = AppState.getInstance(this.context);
			ArrayList<Category> clicks = appState.getPendingClicks();
			// Each pass requires type, handle, title and url; id is optional and defaults to the
			// empty string.
			for (int i = 0; i < mainMenuArray.length(); i++) {
				ArrayList<Category> maincatlist = new ArrayList<Category>();
				menuObj = mainMenuArray.getJSONObject(i);
				String type = menuObj.getString("type");
				String id = "";
				if (menuObj.has("id")) {
					id = menuObj.getString("id");
				}
				handle = menuObj.getString("handle");
				String title = menuObj.getString("title");
				url = menuObj.getString("url");
				type = menuObj.getString("type");
				Category cat = new Category();
				// Any menu whose handle equals this link's handle supplies the category, the main
				// menu itself included; when several match, the last one wins because each match
				// rewrites the fields and the children.
				for (int j = 0; j < jsonArray.length(); j++) {
					menuObj = jsonArray.getJSONObject(j);
					if (menuObj.getString("handle").equalsIgnoreCase(handle)) {
						cat.setParentId("0");
						cat.setId(id);
						cat.setTitle(title);
						cat.setHandle(handle);
						cat.setUrl(url);
						// collection_link maps to the category type, product_link to product, and
						// any other link type to webview.
						if (type.equalsIgnoreCase("collection_link")) {
							cat.setType(context.getString(StringResourceIds.category));
						} else if (type.equalsIgnoreCase("product_link")) {
							cat.setParentId("0");
							cat.setId(id);
							cat.setType(context.getString(StringResourceIds.product));
						} else {
							// A relative http_link is made absolute with the shop URL, so
							// "/pages/faq" becomes the shop URL followed by "/pages/faq"; a url
							// already containing "http" is kept as it is.
							if (type.equalsIgnoreCase("http_link")
									&& !cat.getUrl().contains("http")) {
								cat.setUrl(utility.getShop_url() + cat.getUrl());
							}
							cat.setType(context.getString(StringResourceIds.webview));
						}
						// Children come from the matched menu's links array, which must be present
						// or a JSONException ends the build. Each child takes this link's id as
						// its parent id.
						ArrayList<Category> childList = new ArrayList<Category>();
						JSONArray linkArray = menuObj.getJSONArray("links");
						if (linkArray.length() > 0) {
							for (int k = 0; k < linkArray.length(); k++) {
								menuObj = linkArray.getJSONObject(k);
								String urlVal = menuObj.getString("url");
								String typeVal = menuObj.getString("type");
								Category childcategory = new Category();
								String childTitle = menuObj.getString("title");
								String childHandle = menuObj.getString("handle");
								String childId;
								if (menuObj.has("id")) {
									childId = menuObj.getString("id");
								} else {
									childId = "";
								}
								childcategory.setParentId(id);
								childcategory.setTitle(childTitle);
								childcategory.setId(childId);
								childcategory.setHandle(childHandle);
								childcategory.setUrl(urlVal);
								if (typeVal.equalsIgnoreCase("collection_link")) {
									childcategory
											.setType(context.getString(StringResourceIds.category));
								} else if (typeVal.equalsIgnoreCase("product_link")) {
									childcategory.setId(childId);
									childcategory
											.setType(context.getString(StringResourceIds.product));
								} else {
									if (typeVal.equalsIgnoreCase("http_link")
											&& !childcategory.getUrl().contains("http")) {
										childcategory.setUrl(utility.getShop_url()
												+ childcategory.getUrl());
									}
									childcategory
											.setType(context.getString(StringResourceIds.webview));
								}
								// Children typed webview are dropped, so a sub-menu made only of
								// web links leaves the category with an empty child list.
								if (!childcategory.getType()
										.equalsIgnoreCase(context.getString(StringResourceIds.webview))) {
									childList.add(childcategory);
								}
							}
						}
						cat.setChildren(childList);

					}
				}
				// With pending clicks present, the link is first checked against them; otherwise
				// the same add rules run below without that check.
				if (clicks.size() > 0) {
					boolean save = true;
					for (int k = 0; k < clicks.size(); k++) {
						// A link is skipped when its id equals the id of any pending click,
						// ignoring case.
						if (id.equalsIgnoreCase(clicks.get(k).getId())) {
							save = false;
							break;
						}
					}
					if (save) {
						// A match above always sets the parent id to "0", so an empty parent id
						// means no menu matched. The else branch then fills the fields from the
						// link alone, with no children.
						if (!TextUtils.isEmpty(cat.getParentId())) {
							// A category with children is kept whatever its type; a childless one
							// is kept only if it is not a webview, so a plain web link with no
							// sub-menu is discarded.
							if (cat.getChildren() != null && cat.getChildren().size() > 0) {
								maincatlist.add(cat);
							} else {
								if (!cat.getType().equalsIgnoreCase(
										context.getString(StringResourceIds.webview))) {
									maincatlist.add(cat);
								}
							}
						} else {
							cat.setParentId("0");
							cat.setId(id);
							cat.setTitle(title);
							cat.setHandle(handle);
							cat.setUrl(url);
							if (type.equalsIgnoreCase("collection_link")) {
								cat.setType(context.getString(StringResourceIds.category));
							} else if (type.equalsIgnoreCase("product_link")) {
								cat.setParentId("0");
								cat.setId(id);
								cat.setType(context.getString(StringResourceIds.product));
							} else {
								if (type.equalsIgnoreCase("http_link")
										&& !cat.getUrl().contains("http")) {
									cat.setUrl(utility.getShop_url()
											+ cat.getUrl());
								}
								cat.setType(context.getString(StringResourceIds.webview));
							}
							if (cat.getChildren() != null && cat.getChildren().size() > 0) {
								maincatlist.add(cat);
							} else {
								if (!cat.getType().equalsIgnoreCase(
										context.getString(StringResourceIds.webview))) {
									maincatlist.add(cat);
								}
							}
						}
					}
				} else {
					if (!TextUtils.isEmpty(cat.getParentId())) {
						if (cat.getChildren() != null && cat.getChildren().size() > 0) {
							maincatlist.add(cat);
						} else {
							if (!cat.getType().equalsIgnoreCase(
									context.getString(StringResourceIds.webview))) {
								maincatlist.add(cat);
							}
						}
					} else {
						cat.setParentId("0");
						cat.setId(id);
						cat.setTitle(title);
						cat.setHandle(handle);
						cat.setUrl(url);
						if (type.equalsIgnoreCase("collection_link")) {
							cat.setType(context.getString(StringResourceIds.category));
						} else if (type.equalsIgnoreCase("product_link")) {
							cat.setParentId("0");
							cat.setId(id);
							cat.setType(context.getString(StringResourceIds.product));
						} else {
							if (type.equalsIgnoreCase("http_link")
									&& !cat.getUrl().contains("http")) {
								cat.setUrl(utility.getShop_url()
										+ cat.getUrl());
							}
							cat.setType(context.getString(StringResourceIds.webview));
						}
						if (cat.getChildren() != null && cat.getChildren().size() > 0) {
							maincatlist.add(cat);
						} else {
							if (!cat.getType().equalsIgnoreCase(
									context.getString(StringResourceIds.webview))) {
								maincatlist.add(cat);
							}
						}
					}
				}
				// maincatlist holds at most this one category, so addClicks runs once per kept
				// link, and loading is switched off as soon as the first one is stored.
				if (maincatlist.size() > 0) {
					appState.addClicks(maincatlist);
					appState.setLoading(false);
				}
			}
		}  catch (JSONException e) {
			new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
					this.getClass().getSimpleName());
		}
	}

	
}
