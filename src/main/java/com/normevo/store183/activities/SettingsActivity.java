/*
 * Shows the settings screen, hands clicks on the edit-profile row to an OpenEditProfileListener
 * and inflates the main menu into the action bar.
 */
package com.normevo.store183.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.widget.RelativeLayout;

import com.normevo.store183.R;

public class SettingsActivity extends BaseShopifyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		((RelativeLayout)findViewById(R.id.layout_edit_profile)).setOnClickListener(new OpenEditProfileListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Left empty: this screen sends nothing to the service once bound.
	 */
	@Override
	protected void onServiceBound(ComponentName componentName, IBinder iBinder) {

	}
}
