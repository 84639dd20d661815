/*
 * Loads banner and promo images from one request into AppState, and falls back to separate
 * requests when a list comes back empty or cannot be read. The constructor reads two flags from
 * SharedPreferences, each true by default, which decide which lists are handled at all. saveImages
 * stores "banners" through AppState.setViewedPages and "promo_banners" as the AppState clicks,
 * each cut by its own saved limit. It sets bannerFallback or promoFallback when a list ends up
 * empty or parsing throws. onSuccess then sends a true REQUEST_STATUS with what 2 or 3 for each
 * unset flag. For each set flag it starts SmartCollectionRequest or
 * CustomCollectionsResponseHandler with that code instead.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopify.StringResourceIds;
import ecommerce.privaza.shopify.common.Utility;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.HomeItem;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.util.AppState;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoBannerHandler extends ResponseHandler {

	private int requestId;
	private Messenger replyMessenger = null;
	private Context context = null;
	private Utility utility;
	/**
	 * Set only inside saveImages and read by onSuccess right after it, so saveImages must run
	 * first in each response.
	 */
	private boolean bannerFallback = false;
	private boolean promoFallback = false;
	boolean showPromoImages = false;
	boolean showBannerImages = false;



	public PromoBannerHandler(int msgWhat, Messenger replyTo, Context context) {
		requestId = msgWhat;
		replyMessenger = replyTo;
		this.context = context;
		utility = Utility.getInstance(this.context);

		SharedPreferences settings = this.context
				.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);

		showPromoImages = settings.getBoolean(
				this.context.getString(StringResourceIds.tag_show_promo_images_on_home),
				true);
		showBannerImages = settings.getBoolean(
				this.context.getString(StringResourceIds.tag_show_banner_images_on_home),
				true);

	}

	/**
	 * The answer arrives later through onSuccess or onFailure on this handler.
	 */
	public void fetchPromoImages() {
		ApiClient asyncClient = new ApiClient(this);
		asyncClient.get(utility.getURL(19));
	}


	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		android.util.Log.i("shopify", "Failed to get promo image");
		// Each fallback is its own request and replies on the same Messenger with code 2 or 3. No
		// reply comes from this handler itself.
		if(showBannerImages) {
			new SmartCollectionRequest(2, replyMessenger, context).fetch();
		}
		if(showPromoImages) {
			new CustomCollectionsResponseHandler(3, replyMessenger, context).fetchCustomCollections();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String response = new String(responseBody);
			// Must run before the checks below, because it sets the fallback flags they read.
			saveImages(response);

			// When banners are disabled the flag stays false, so a true status for code 2 is still
			// sent even though nothing was stored.
			if (!bannerFallback) {
				Message msg = Message.obtain(null, 2);
				Bundle data = new Bundle();
				data.putBoolean("REQUEST_STATUS", true);
				msg.setData(data);
				replyMessenger.send(msg);
			} else {
				new SmartCollectionRequest(2, replyMessenger, context).fetch();
			}

			// When promos are disabled the flag stays false, so a true status for code 3 is still
			// sent even though nothing was stored.
			if (!promoFallback) {
				Message msg = Message.obtain(null, 3);
				Bundle data = new Bundle();
				data.putBoolean("REQUEST_STATUS", true);
				msg.setData(data);
				replyMessenger.send(msg);
			} else {
				new CustomCollectionsResponseHandler(3, replyMessenger, context).fetchCustomCollections();
			}
		} catch (Exception e) {
            // If the first send throws, the promo step is skipped entirely.
            e.printStackTrace();

        }
	}

	private void saveImages(String response) {


		AppState state = AppState.getInstance(context);

		try {
			JSONObject responseObject = new JSONObject(response);
			// Both keys are required. If either is missing, the catch below marks every enabled
			// list for fallback, even when the other list was present.
			JSONArray bannerImages = responseObject.getJSONArray("banners");
			JSONArray promoImages = responseObject.getJSONArray("promo_banners");

			if(showBannerImages) {
				ArrayList<HomeItem> banners = parseBannerList(bannerImages);
				if (banners.size() > 0) {
					SharedPreferences spfs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
					// -1 is the default and means no limit was saved. With limit 4 and 6 banners,
					// only the first 4 are stored.
					int limit = spfs.getInt(context.getString(StringResourceIds.tag_banner_limit), -1);
					int size = banners.size();
					if (limit == -1) {
						AppState.setViewedPages(banners);
					} else {

						if (size > limit) {
							ArrayList<HomeItem> newBanners = new ArrayList<HomeItem>();

							for (int i = 0; i < limit; i++) {
								newBanners.add(i, banners.get(i));
							}

							AppState.setViewedPages(newBanners);

						} else {
							AppState.setViewedPages(banners);
						}
					}

				} else {
					// An empty list, including one where every entry was filtered out by
					// parseBannerList, triggers the smart-collection fallback.
					bannerFallback = true;
				}
			}

			if(showPromoImages) {
				ArrayList<HomeItem> promo = parseBannerList(promoImages);
				if (promo.size() > 0) {

					SharedPreferences spfs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
					// The same promo limit key that CustomCollectionsParser uses for its list.
					int limit = spfs.getInt(context.getString(StringResourceIds.tag_promo_limit), -1);
					int size = promo.size();
					if (limit == -1) {
						state.setClicks(promo);
					} else {
						if (size > limit) {
							ArrayList<HomeItem> newPromo = new ArrayList<HomeItem>();
							for (int j = 0; j < limit; j++) {
								newPromo.add(j, promo.get(j));
							}
							state.setClicks(newPromo);
						} else {
							state.setClicks(promo);
						}
					}

				} else {
					// No usable promos triggers the custom-collections fallback.
					promoFallback = true;
				}
			}

		} catch (Exception e) {
            e.printStackTrace();
			// Any exception marks every enabled list for fallback, whether or not a list had
			// already been stored.
			if(showPromoImages) {
				promoFallback = true;
			}

			if(showBannerImages) {
				bannerFallback = true;
			}

		}
	}


	/**
	 * Every entry must have id, published_at, title, url, type and image. A missing key ends
	 * parsing through the caught JSONException, and the entries gathered so far are returned.
	 */
	private ArrayList<HomeItem> parseBannerList(JSONArray promoJsonArray) {
		ArrayList<HomeItem> promoList = new ArrayList<HomeItem>();
		try {
			for (int i = 0; i < promoJsonArray.length(); i++) {
				Category bannerFromPromo = new Category();
				JSONObject aBannerJsonObject = promoJsonArray.getJSONObject(i);
				String id = aBannerJsonObject.getString("id");
				String published_at = aBannerJsonObject.getString("published_at");
				String title = aBannerJsonObject.getString("title");
				String link = aBannerJsonObject.getString("url");
				String type = aBannerJsonObject.getString("type");
				String imgSrc = aBannerJsonObject.getString("image");

				// Entries with an empty image value are skipped.
				if (!TextUtils.isEmpty(imgSrc)) {
					HomeItem bFromPromo = new HomeItem();
					ProductImage image = new ProductImage();
					image.setImageUrl(imgSrc);
					bannerFromPromo.setImage(image);

					bFromPromo.setImage(image);
					// Only these two types are mapped. Any other type leaves the type null, and
					// the entry is then dropped by the check below.
					if (type.equalsIgnoreCase("collection_link")) {
						bFromPromo.setType(context.getString(StringResourceIds.category));
					} else if (type.equalsIgnoreCase("product_link")) {
						bFromPromo.setType(context.getString(StringResourceIds.product));
					}

					if (bFromPromo.getType() != null && !TextUtils.isEmpty(published_at)) {
						bFromPromo.setId(id);
						bFromPromo.setTargetId(id);
						bFromPromo.setTitle(title);
						bFromPromo.setVisible(true);
						// The index in the JSON array is used as position, so dropped entries
						// leave gaps.
						bFromPromo.setPosition(i);
						bFromPromo.setPublishedAt(published_at);
						bFromPromo.setUrl(link);

						bannerFromPromo.setId(id);
						bannerFromPromo.setTitle(title);
						bannerFromPromo.setVisible(true);
						bannerFromPromo.setPosition(i);
						bannerFromPromo.setPublishedAt(published_at);

						// The HomeItem keeps the Category, and both share the same ProductImage
						// instance.
						bFromPromo.setCategory(bannerFromPromo);
						promoList.add(bFromPromo);

					}
				}
			}
		} catch (JSONException e) {
            e.printStackTrace();
		}
		return promoList;
	}


}
