/*
 * Parses one page of "smart_collections" into Category objects and appends the new ones to the
 * AppState clicks list. Before reading the items it updates the AppState paging fields using the
 * owner's current page number. A collection is kept only when its published_at is non-empty and is
 * not the text "null". It is also skipped when its id matches, ignoring case, an id already in
 * getPendingClicks. The owner SmartCollectionLoader supplies both the Context and the page number.
 */
package ecommerce.privaza.shopify.api;

import android.text.TextUtils;

import ecommerce.privaza.shopify.StringResourceIds;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.util.AppState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SmartCollectionsHandler extends ResponseParser {

	final SmartCollectionLoader owner;
	String json = null;

	SmartCollectionsHandler(SmartCollectionLoader owner, String response) {
		super(response);
		this.owner = owner;
		json = response;
	}

	public void saveSmartCollections(){
		ArrayList<Category> collections = new ArrayList<Category>();
		AppState state = AppState.getInstance(owner.context);
		// Taken once before parsing, so duplicate ids within this same response are all kept.
		ArrayList<Category> clicksCollections=state.getPendingClicks();

		try {

			JSONObject responseJson=new JSONObject(json);
			JSONArray jsonArray= responseJson.getJSONArray("smart_collections");

			/* Update the paging state from the number of items returned */
			state.setLoading(true);
			// For example, an empty page 3 sets total to 2 and enabled to true; page 3 with 10
			// items sets total to 3 and enabled to false.
			if(jsonArray!=null && jsonArray.length()==0){
				state.total=owner.page-1;
				state.setEnabled(true);
			}else{
				state.total=owner.page;
				if(jsonArray.length()<1){
					state.setEnabled(true);
				}else {
					state.setEnabled(false);
				}
			}

			// A JSONException from any required field ends the loop. Collections kept before it
			// are still added after the catch.
			for (int i = 0; i < jsonArray.length(); i++) {

				Category collection = new Category();

				JSONObject collectionJson = jsonArray.getJSONObject(i);
				String body_html = collectionJson.getString("body_html"); /* For Text Desc */
				String handle = collectionJson.getString("handle");
				String id = collectionJson.getString("id");
				String published_at = collectionJson.getString("published_at");
				String published_scope = collectionJson.getString("published_scope");
				String sort_order = collectionJson.getString("sort_order");
				String template_suffix = collectionJson.getString("template_suffix");
				String title = collectionJson.getString("title");
				String updated_at = collectionJson.getString("updated_at");

				try{

					if(!TextUtils.isEmpty(published_at)&&!published_at.equalsIgnoreCase("null")) {
						collection.setId(id);
						collection.setTitle(title);
						collection.setDescription(body_html);
						collection.setVisible(true);
						collection.setPosition(i); /* to store the position of the object */
						collection.setPublishedAt(published_at);
						collection.setUpdatedAt(updated_at);
						collection.setType(owner.context.getString(StringResourceIds.category));

						if(clicksCollections.size()>0) {
							boolean newClick = true;
							for (int j = 0; j < clicksCollections.size(); j++) {
								// The linear scan makes the check cost one pass over the stored
								// clicks for each collection.
								if (id.equalsIgnoreCase(clicksCollections.get(j).getId())) {
									newClick = false;
									break;
								}
							}
							if (newClick) {
								collections.add(collection);
							}
						}else{
							collections.add(collection);
						}
					}
				}catch (Exception e){
				}
			}

		} catch (JSONException e) {
		}

		// addClicks is called only when there is at least one new collection, so the stored list
		// is otherwise left as it was.
		if(collections.size()>0) {
			state.addClicks(collections);
		}

	}

}
