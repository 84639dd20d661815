/*
 * Opens the product's description in WebViewTitleActivity when its description JSON declares html
 * content, using the first entry's url and the product title. Other content types and an empty
 * description open nothing. Malformed JSON or a missing data array throws and is reported through
 * ExceptionTask.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store183.R;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.util.ExceptionTask;

class ProductDetailsInfoClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsInfoClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            String data = activity.product.getDescriptionJson();

            if (!TextUtils.isEmpty(data)) {
                JSONObject inner_config = new JSONObject(data);
                // optString yields an empty string when the key is missing, so such input opens
                // nothing.
                String content_type = inner_config.optString("content_type");

                if (content_type.equals("html")) {
                    JSONArray array = inner_config.getJSONArray("data");
                    // Only data[0] is read. For example,
                    // {"content_type":"html","data":[{"url":"u"}]} opens u, while an empty array
                    // throws and is reported.
                    JSONObject urlObj = array.getJSONObject(0);
                    String stringUrl = urlObj.getString("url");
                    Intent i = new Intent(activity, WebViewTitleActivity.class);
                    i.putExtra("url", stringUrl);
                    i.putExtra("title", activity.product.getTitle());
                    activity.startActivity(i);
                }
            }
        } catch (Exception e) {
            ExceptionTask exceptionTask = new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), activity.getClass().getSimpleName());
            exceptionTask.execute();
        }
    }
}
