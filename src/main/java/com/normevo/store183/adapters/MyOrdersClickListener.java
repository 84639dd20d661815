/*
 * Opens MyOrdersActivity when the orders row on MoreFragment is tapped; unlike the other rows, it
 * sets no custom transition animation.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.activities.MyOrdersActivity;

class MyOrdersClickListener implements View.OnClickListener {

	final MoreFragment fragment;
	MyOrdersClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext().getApplicationContext(),
				MyOrdersActivity.class);
		fragment.startActivity(intent);
	}

}
