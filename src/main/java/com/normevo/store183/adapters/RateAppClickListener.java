/*
 * Opens the store listing for this app and records a rate event with value 1 through the
 * fragment's tracker.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.normevo.store183.R;

class RateAppClickListener implements View.OnClickListener {

	final MoreFragment fragment;
	RateAppClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The URI is play_store_base_url followed by the running app's package name. If no app can
		// handle ACTION_VIEW for it, startActivity throws.
		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(fragment.getString(R.string.play_store_base_url)
						+ fragment.getActivity().getPackageName()));
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,
				R.anim.shopify_left_out);
		fragment.tracker.trackEvent(fragment.getString(R.string.category_app), fragment.getString(R.string.action_app_rate), fragment.getString(R.string.app_name), 1L);
	}

}
