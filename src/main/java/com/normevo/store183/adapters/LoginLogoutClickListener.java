/*
 * Toggles the account row between logout and login. When loggedIn is set it asks for confirmation;
 * otherwise it opens LoginActivity as a non-guest login.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.R;
import com.normevo.store183.activities.LoginActivity;

class LoginLogoutClickListener implements View.OnClickListener {

	final MoreFragment fragment;
	LoginLogoutClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// loggedIn reflects the last config or logout reply, so a tap before any reply arrives
		// opens login.
		if(fragment.loggedIn){
			fragment.confirmLogout();
		}else{
			Intent i = new Intent(fragment.context, LoginActivity.class);
			i.putExtra("is_guest_login",false);
			fragment.context.startActivity(i);
			fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
		}
	}

}
