/*
 * Opens ContactUsActivity when the contact row on MoreFragment is tapped, then applies the
 * right-in, left-out slide animation on the fragment's activity.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.R;
import com.normevo.store183.activities.ContactUsActivity;

class ContactClickListener implements View.OnClickListener {

	final MoreFragment fragment;
	ContactClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(v.getContext().getApplicationContext(),
				ContactUsActivity.class);
		fragment.startActivity(i);
		// Must come after startActivity, since the transition override applies to the launch just
		// requested.
		fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,
				R.anim.shopify_left_out);
	}

}
