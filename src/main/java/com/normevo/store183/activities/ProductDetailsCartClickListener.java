/*
 * Opens the shopping cart from the product details screen. It starts MainActivityContainer with a
 * feature_details JSON string holding the cart title and container id "2". Any failure, including
 * a JSONException while building the object, is reported through ExceptionTask.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.R;

import org.json.JSONObject;

import privaza.android.baselib.util.ExceptionTask;

class ProductDetailsCartClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsCartClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            JSONObject container = new JSONObject();
            container.put("feature_name", activity.getString(R.string.title_shopping_cart));
            // The container id travels as a JSON string value, not a number.
            container.put("container_id", "2");

            Intent i = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
            i.putExtra("feature_details", container.toString());
            activity.startActivity(i);
        } catch (Exception e) {
            ExceptionTask exceptionTask = new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), activity.getClass().getSimpleName());
            exceptionTask.execute();
        }
    }
}
