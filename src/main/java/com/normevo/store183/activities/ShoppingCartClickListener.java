/*
 * Opens a new MainActivityContainer for the shopping cart. It passes a JSON feature description as
 * the feature_details extra, with the cart title as feature_name and the string "2" as
 * container_id.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.R;

import org.json.JSONObject;

class ShoppingCartClickListener implements View.OnClickListener {
	final MainActivityContainer activity;

	ShoppingCartClickListener(MainActivityContainer activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("feature_name", activity.getString(R.string.title_shopping_cart));
			jsonObject.put("container_id", "2");
			Intent intent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
			intent.putExtra("feature_details", jsonObject.toString());
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
