/*
 * Parses a "smart_collections" JSON array into HomeItem entries, each wrapping a Category with the
 * same id, title, description, dates and position, and hands the kept ones to
 * AppState.setViewedPages. Only collections that have an "image" key and a published_at that is
 * neither empty nor "null" are kept. The stored list is cut to a banner limit saved in the app's
 * private SharedPreferences.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ecommerce.privaza.shopify.StringResourceIds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.HomeItem;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.util.AppState;

class SmartCollectionParser extends ResponseParser {
    /**
     * Request that created this parser; its context supplies string resources and preferences.
     */
    final SmartCollectionRequest owner;
    String json = null;
    SmartCollectionParser(SmartCollectionRequest owner, String json) {
        super(json);
        this.owner = owner;
        this.json = json;
    }

    public void parseAndStore() {
        ArrayList<Category> smartCollectionList = new ArrayList<>();
        ArrayList<HomeItem> collectionList = new ArrayList<>();
        AppState.getInstance(owner.context).getPendingClicks();

        try {
            JSONObject obj = new JSONObject(json);
            JSONArray smartCollections = obj.getJSONArray("smart_collections");

            for (int i = 0; i < smartCollections.length(); i++) {
                Category info = new Category();
                HomeItem smartCollection = new HomeItem();

                JSONObject collection = smartCollections.getJSONObject(i);
                // getString throws on any missing key, and that JSONException is caught outside
                // the loop, so parsing stops at the first incomplete collection and the earlier
                // ones are kept.
                String bodyHtml = collection.getString("body_html");
                String handle = collection.getString("handle");
                String id = collection.getString("id");
                String publishedAt = collection.getString("published_at");
                String publishedScope = collection.getString("published_scope");
                String sortOrder = collection.getString("sort_order");
                String templateSuffix = collection.getString("template_suffix");
                String title = collection.getString("title");
                String updatedAt = collection.getString("updated_at");

                // A failure inside this block, such as an image without src, drops only this
                // collection, and the loop goes on.
                try {
                    ProductImage galleryImage = new ProductImage();
                    // Without an image the collection is never added, since every setter and the
                    // add call sit inside this branch.
                    if (collection.has("image")) {
                        JSONObject img = collection.getJSONObject("image");
                        String createdAt = img.getString("created_at");
                        String src = img.getString("src");

                        galleryImage.setCreatedAt(createdAt);
                        galleryImage.setImageUrl(src);
                        info.setImage(galleryImage);
                        smartCollection.setImage(galleryImage);

                        // The type is set from the category string resource.
                        smartCollection.setType(owner.context.getString(StringResourceIds.category));
                        smartCollection.setTargetId(id);
                        smartCollection.setId(id);
                        smartCollection.setTitle(title);
                        smartCollection.setDescription(bodyHtml);
                        smartCollection.setVisible(true);
                        // Position is the index in the response array, so dropped collections
                        // leave gaps; for example if entry 1 is dropped, the kept ones have
                        // positions 0 and 2.
                        smartCollection.setPosition(i);
                        smartCollection.setPublishedAt(publishedAt);
                        smartCollection.setUpdatedAt(updatedAt);

                        info.setId(id);
                        info.setTitle(title);
                        info.setDescription(bodyHtml);
                        info.setVisible(true);
                        info.setPosition(i);
                        info.setPublishedAt(publishedAt);
                        info.setUpdatedAt(updatedAt);
                        smartCollection.setCategory(info);
                        if (TextUtils.isEmpty(publishedAt) || publishedAt.equalsIgnoreCase("null")) {
                            // Not to display Un-published category
                        } else {
                            collectionList.add(smartCollection);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When nothing was kept, setViewedPages is not called.
        if (collectionList.size() > 0) {
            SharedPreferences preferences = owner.context.getSharedPreferences(owner.context.getPackageName(), Context.MODE_PRIVATE);
            int bannerLimit = preferences.getInt(owner.context.getString(StringResourceIds.tag_banner_limit), -1);
            int count = collectionList.size();
            // A stored limit of -1, the default when none is saved, means no limit; otherwise the
            // first bannerLimit entries are kept, for example 3 of 5.
            if (bannerLimit == -1) {
                AppState.setViewedPages(collectionList);
            } else if (count > bannerLimit) {
                ArrayList<HomeItem> limitedList = new ArrayList<>();
                // add(i, …) appends in order, since i equals the list size on each pass.
                for (int i = 0; i < bannerLimit; i++) {
                    limitedList.add(i, collectionList.get(i));
                }
                AppState.setViewedPages(limitedList);
            } else {
                AppState.setViewedPages(collectionList);
            }
        }
    }
}
