/*
 * Parses a JSON response holding a "custom_collections" array into HomeItem entries, each wrapping
 * a Category, and stores them as the clicks list in the shared AppState. A collection is turned
 * into an entry only when it has an "image" object. Both objects get the same id, title,
 * description, timestamps and loop index. The HomeItem is kept only when published_at is non-empty
 * and is not the text "null". Before storing, the list is cut to the first N items when a promo
 * limit is saved in the app's SharedPreferences.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ecommerce.privaza.shopify.StringResourceIds;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.HomeItem;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.util.AppState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CustomCollectionsParser extends ResponseParser{
	
	/**
	 * Supplies the Context used for AppState, resource strings and SharedPreferences.
	 */
	final CustomCollectionsResponseHandler owner;
	 String json = null;
	
	CustomCollectionsParser(CustomCollectionsResponseHandler owner, String response) {
		super(response);
		this.owner = owner;
		json = response;
	}


	/**
	 * Returns nothing and reports no outcome, so the caller cannot tell an empty or broken
	 * response from a stored one.
	 */
	public void saveCustomCollections() {

		ArrayList<Category> collections = new ArrayList<Category>();
		ArrayList<HomeItem> homeCollections = new ArrayList<HomeItem>();
		AppState state = AppState.getInstance(owner.context);
		ArrayList<Category> clicksCollections=state.getPendingClicks();

		try {

			JSONObject responseJson=new JSONObject(json);
			// A JSONException here or from any required getString below ends the whole loop, but
			// entries gathered before it are still stored after the catch.
			JSONArray jsonArray= responseJson.getJSONArray("custom_collections");

			for (int i = 0; i < jsonArray.length(); i++) {
				Category collection = new Category();
				HomeItem category = new HomeItem();

				JSONObject collectionJson = jsonArray.getJSONObject(i);
				String body_html = collectionJson.getString("body_html"); /* For Text Desc */
				String handle = collectionJson.getString("handle");
				String id = collectionJson.getString("id");
				// Android's org.json getString turns a JSON null into the text "null", which is
				// why the check below compares against that text.
				String published_at = collectionJson.getString("published_at");
				String published_scope = collectionJson.getString("published_scope");
				String sort_order = collectionJson.getString("sort_order");
				String template_suffix = collectionJson.getString("template_suffix");
				String title = collectionJson.getString("title");
				String updated_at = collectionJson.getString("updated_at");

				// An exception in this block skips only the current collection; the loop continues
				// with the next one.
				try{
					ProductImage image = new ProductImage();
					// A collection without an "image" key produces no entry at all.
					if (collectionJson.has("image")) {
						JSONObject img = collectionJson.getJSONObject("image");
						String createdImg = img.getString("created_at");
						String src = img.getString("src");
						image.setCreatedAt(createdImg);
						image.setImageUrl(src);
						collection.setImage(image);
						category.setImage(image);
						category.setType(owner.context.getString(StringResourceIds.category));
						category.setId(id);
						category.setTargetId(id);
						category.setTitle(title);
						category.setDescription(body_html);
						category.setVisible(true);
						// Position is the index in the response array, not in the kept list, so
						// skipped items leave gaps: if index 1 has no image, the kept entries have
						// positions 0 and 2.
						category.setPosition(i);
						category.setPublishedAt(published_at);
						category.setUpdatedAt(updated_at);

						collection.setId(id);
						collection.setTitle(title);
						collection.setDescription(body_html);
						collection.setVisible(true);
						collection.setPosition(i); /* to store the position of the object */
						collection.setPublishedAt(published_at);
						collection.setUpdatedAt(updated_at);

						category.setCategory(collection);

						if (!TextUtils.isEmpty(published_at) && !published_at.equalsIgnoreCase("null")) {
							homeCollections.add(category);
						}
					}
				}catch (Exception e){
                    e.printStackTrace();
                }

			}

		} catch (JSONException e) {
            e.printStackTrace();
		}

            // When nothing was kept, AppState is left untouched and keeps its previous clicks.
            if(homeCollections.size()>0) {
                SharedPreferences spfs = owner.context.getSharedPreferences(owner.context.getPackageName(), Context.MODE_PRIVATE);
                // -1 is the default and means no limit was saved. With limit 3 and 5 entries, only
                // the first 3 are stored; with limit 3 and 2 entries, both are stored.
                int limit = spfs.getInt(owner.context.getString(StringResourceIds.tag_promo_limit), -1);
                int size = homeCollections.size();
                if (limit == -1) {
                    state.setClicks(homeCollections);
                } else {
                    if (size > limit) {
                        ArrayList<HomeItem> newHomeCollections = new ArrayList<HomeItem>();
                        for (int m = 0; m < limit; m++) {
                            newHomeCollections.add(m, homeCollections.get(m));
                        }
                        state.setClicks(newHomeCollections);
                    } else {
                        state.setClicks(homeCollections);
                    }
                }
            }

	}

}
