package com.normevo.store183.adapters;

import android.content.Intent;
import android.view.View;

import com.normevo.store183.R;

class ShareAppClickListener implements View.OnClickListener {

	final MoreFragment fragment;
	ShareAppClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// Text is shareText, a blank line, then the store URL. If config has not arrived yet,
		// only the store URL is shared.
		sharingIntent.putExtra(Intent.EXTRA_TEXT,(fragment.shareText == null ? "" : fragment.shareText+"\n\n")+fragment.getString(R.string.play_store_base_url)+fragment.getActivity().getPackageName() );
		fragment.startActivity(Intent.createChooser(sharingIntent, "Share with"));
		fragment.tracker.trackEvent(fragment.getString(R.string.category_app), fragment.getString(R.string.action_app_shared), fragment.getString(R.string.app_name), 1L);
	}

}
