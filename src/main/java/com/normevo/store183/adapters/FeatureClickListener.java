/*
 * Opens one dynamic More page item. On tap it packs the row's tag and its JSON element into a
 * feature_details string and starts MainActivityContainer with it. Any failure is reported through
 * ExceptionTask instead of crashing the tap.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.R;
import com.normevo.store183.activities.MainActivityContainer;

import org.json.JSONObject;

import privaza.android.baselib.util.ExceptionTask;

class FeatureClickListener implements View.OnClickListener {

	final MoreFragment fragment;
	/**
	 * The element from the info or more array that populateList turned into this row.
	 */
	final JSONObject element;
	FeatureClickListener(MoreFragment moreFragment, JSONObject element) {
		this.fragment = moreFragment;
		this.element = element;
	}

	@Override
	public void onClick(View v) {

		try {

			// elements_json is the key MoreSubPageFragment reads back out of the feature_details
			// JSON. feature_name is the row tag, which populateList sets to the item title or to
			// an empty string.
			JSONObject featureContainer = new JSONObject();
			featureContainer.put("feature_name",
					v.getTag());
			featureContainer.put("container_id",
					"3");
			featureContainer.put("elements_json", element);
			Intent subPageIntent = new Intent(fragment.getActivity().getApplicationContext(),
					MainActivityContainer.class);
			subPageIntent.putExtra("feature_details",
					featureContainer.toString());
			fragment.getActivity().startActivity(subPageIntent);
			fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,
					R.anim.shopify_left_out);

		} catch (Exception e) {
			ExceptionTask task = new ExceptionTask(fragment.getActivity(), e,
					fragment.getResources().getString(R.string.app_id),
					fragment.getResources().getString(R.string.api_key),
					this.getClass().getSimpleName());
			task.execute();
		}

	}

}
