/*
 * Shows a static about-us screen: onCreate sets its layout, onResume reports the screen name
 * through settings.trackScreen each time the activity returns to the foreground, the options menu
 * comes from R.menu.main, and onServiceBound does nothing.
 */
package com.normevo.store183.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;

import com.normevo.store183.R;

public class AboutUsActivity extends BaseShopifyActivity {

	@Override
	protected void onResume() {
		super.onResume();
		settings.trackScreen(this.getString(R.string.about_us_screen));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
	}

	@Override
	protected void onServiceBound(ComponentName name, IBinder service) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
