/*
 * Opens the shopping cart screen from the product list: on click it builds a JSON payload naming
 * the cart feature and container, and starts MainActivityContainer with that payload as a string
 * extra.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.R;

import org.json.JSONObject;

import privaza.android.baselib.util.ExceptionTask;

class CartOpenClickListener implements View.OnClickListener {
    final ProductActivity activity;

    CartOpenClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JSONObject details = new JSONObject();
            details.put("feature_name", activity.getString(R.string.title_shopping_cart));
            details.put("container_id", "2");
            Intent intent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
            // The JSON travels as text under "feature_details", so the receiving screen has to
            // parse it back.
            intent.putExtra("feature_details", details.toString());
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including the checked JSONException from put, goes to ExceptionTask and
            // the click ends without starting anything.
            new ExceptionTask(activity, e,
                    activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }
}
