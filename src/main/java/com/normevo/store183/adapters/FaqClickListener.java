/*
 * Opens FAQActivity when the FAQ row on MoreFragment is tapped, with the same slide animation as
 * the other More page rows.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.R;
import com.normevo.store183.activities.FAQActivity;

class FaqClickListener implements View.OnClickListener {

	final MoreFragment fragment;
	FaqClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The application context only names the target class; the fragment itself performs the
		// launch.
		Intent i = new Intent(v.getContext().getApplicationContext(),
				FAQActivity.class);
		fragment.startActivity(i);
		fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,
				R.anim.shopify_left_out);
	}

}
