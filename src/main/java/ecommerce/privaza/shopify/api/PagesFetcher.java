/*
 * Fetches the store's pages and keeps only those with a non-null published_at. The kept pages are
 * saved as a JSON array string under PAGE_RESPONSE in the app's SharedPreferences, and the caller
 * gets a reply with what code 11. A successful reply carries REQUEST_STATUS true and the same
 * array string under TAG. An empty body, a body without "pages", or any error while saving gives
 * REQUEST_STATUS false. Page urls that start with "/" are rewritten as absolute urls using the
 * shop url.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.Utility;

import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PagesFetcher extends ResponseHandler {
	
	private Messenger replyMessenger = null;
	private Context context = null;
	private Utility utility;

	public PagesFetcher(Messenger replyTo, Context context) {
		this.replyMessenger = replyTo;
		this.context = context;
		utility = Utility.getInstance(this.context);
	}

	public void fetchPages() {
		ApiClient asyncClient = new ApiClient(this);
		asyncClient.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
		// The answer arrives later through onSuccess or onFailure on this handler.
		asyncClient.get(utility.getURL(20));

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		
		// The body is logged only when present; the false reply is sent in every case.
		if (responseBody != null) {
			android.util.Log.d("OnFailure", new String(responseBody));

		}
		Message msg = Message.obtain(null, 11);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", false);
		msg.setData(data);
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}

	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		try {
			String response = new String(responseBody);
			// An empty body is answered as a failure.
			if (!TextUtils.isEmpty(response)) {
				Message msg = Message.obtain(null, 11);
				Bundle data = new Bundle();
				// An empty or null result from savePages means nothing usable was saved, so a
				// false status is sent and no TAG is added.
				String tag = savePages(response);
				if (!TextUtils.isEmpty(tag)) {
					data.putBoolean("REQUEST_STATUS", true);
					data.putString("TAG", tag);
				} else {
					data.putBoolean("REQUEST_STATUS", false);
				}
				msg.setData(data);
				replyMessenger.send(msg);
			} else {
				// An empty body is routed to onFailure with a null error, so it produces the same
				// false reply as a failed request.
				onFailure(statusCode, headers, responseBody, null);
			}
		} catch (Exception e1) {
            e1.printStackTrace();
		}			

	}


	/**
	 * Returns the saved JSON array string, or null when "pages" is missing or anything throws. On
	 * null, no preference is written.
	 */
	private String savePages(String response) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		try {
			JSONObject pageListJsonObject = new JSONObject(response);
			JSONArray pagesJsonArray = null;
			if(pageListJsonObject.has("pages")){
				pagesJsonArray = pageListJsonObject.getJSONArray("pages");
			}else{
				return null;
			}
			JSONArray publishedPageArray =  new JSONArray();
			for (int i = 0; i < pagesJsonArray.length(); i++) {
		
				// isNull is true both for a missing key and for a JSON null, so pages lacking
				// published_at are dropped.
				if(!pagesJsonArray.getJSONObject(i).isNull("published_at")){
					publishedPageArray.put(pagesJsonArray.getJSONObject(i));
				}
				if(pagesJsonArray.getJSONObject(i).has("url") && !pagesJsonArray.getJSONObject(i).isNull("url") ){
					String url = pagesJsonArray.getJSONObject(i).getString("url");
					if(url.startsWith("/")){
						String linkUrl = utility.getShop_url() + url;
						if(!linkUrl.contains("http")){
							linkUrl = "http://" + linkUrl;
						}
						// The rewrite can run after the page was already added to
						// publishedPageArray. It still shows there, because both arrays hold the
						// same JSONObject.
						pagesJsonArray.getJSONObject(i).put("url", linkUrl);
					}
				}	
				
			}
			// The old value is removed and committed first; the new array is then written in a
			// second commit.
			editor.remove("PAGE_RESPONSE").commit();
			editor.putString("PAGE_RESPONSE",
					publishedPageArray.toString());
			editor.commit();
			return publishedPageArray.toString();
		} catch (Exception e) {
			// The exception is passed to ExceptionTask together with the app id and this class's
			// name, and the null return makes onSuccess send a false status.
			new ExceptionTask(context, e,
					GlobalState.config.getAppId(), "", getClass()
							.getSimpleName());
			return null;
		}
	}
}
