/*
 * Turns one page of the custom collections response into Category objects and hands them to
 * AppState. It also records paging state for CustomCollectionLoader: the index of the last page
 * that returned collections, and a pending flag that is set when a page comes back empty. Only
 * published collections whose id is not already among the pending clicks are kept.
 */
package ecommerce.privaza.shopify.api;

import android.text.TextUtils;

import ecommerce.privaza.shopify.StringResourceIds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.util.AppState;

class CustomCollectionParser extends ResponseParser {
	String json = null;
	final CustomCollectionLoader owner;
	CustomCollectionParser(CustomCollectionLoader owner, String json) {
		super(json);
		this.owner = owner;
		this.json = json;
	}
	public void saveCollections() {
		ArrayList<Category> list = new ArrayList<Category>();
		Category collection;
		AppState appState = AppState.getInstance(owner.context);
		ArrayList<Category> clicks = appState.getPendingClicks();

		try {
			JSONObject myJson = new JSONObject(json);
			JSONArray jsonArray = myJson.getJSONArray("custom_collections");
			// run a loop for all Collections and save to a list
			appState.setLoading(true);
			// An empty page keeps the index at the previous page and sets pending, while a
			// non-empty one stores the requested page and clears pending. For example, if page 4
			// returns 0 collections, the index becomes 3 and the next request is page 4 again.
			if (jsonArray != null && jsonArray.length() == 0) {
				// no new collections , hide loader
				appState.index = (owner.page - 1);
				appState.setPending(true);
			} else {
				appState.index = owner.page;
				if (jsonArray.length() < 1) {
					// stop adding any more
					appState.setPending(true);
				} else {
					appState.setPending(false);
				}
			}
			for (int j = 0; j < jsonArray.length(); j++) {
				collection = new Category();
				// text fields
				JSONObject jsonObj = jsonArray.getJSONObject(j);
				// These keys are read outside the inner try, so a collection missing any of them
				// ends the loop through the outer catch; collections gathered before it are still
				// stored below.
				String body_html = jsonObj.getString("body_html");
				String handle = jsonObj.getString("handle");
				String id = jsonObj.getString("id");
				String published_at = jsonObj.getString("published_at");
				String published_scope = jsonObj.getString("published_scope");
				String sort_order = jsonObj.getString("sort_order");
				String template_suffix = jsonObj.getString("template_suffix");
				String title = jsonObj.getString("title");
				String updated_at = jsonObj.getString("updated_at");
				try {
				// A JSON null published_at reads back as the text "null", so both that and an
				// empty value mark an unpublished collection, which is skipped.
				if (!TextUtils.isEmpty(published_at)
						&& !published_at.equalsIgnoreCase("null")) {
					collection.setId(id);
					collection.setTitle(title);
					collection.setDescription(body_html);
					collection.setVisible(true);
					// The position is the index within this page, so positions restart at 0 on
					// every page.
					collection.setPosition(j);
					collection.setPublishedAt(published_at);
					collection.setUpdatedAt(updated_at);
					collection.setType(owner.context.getString( StringResourceIds.category));
					if (clicks.size() > 0) {
						boolean save = true;
						for (int i = 0; i < clicks.size(); i++) {
							if (id.equalsIgnoreCase(clicks.get(i).getId())) {
								// pending click found
								save = false;
								break;
							}
						}
						if (save) {
							list.add(collection);
						}
					} else {
						list.add(collection);
					}
				} 
				}catch(Exception e) {}
			}
		} catch (JSONException e) {
		}
		if (list.size() > 0) {
			// All kept collections go to addClicksFirst in a single call, and nothing is passed
			// when none were kept.
			appState.addClicksFirst(list);
		}
	}
}
