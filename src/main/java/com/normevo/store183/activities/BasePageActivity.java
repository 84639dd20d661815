package com.normevo.store183.activities;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.normevo.store183.R;

/**
 * Static page showing its title in the toolbar and as its text, with the main menu; like
 * MyOrdersDetailsActivity and SettingsActivity it uses no service request. The return, exchange,
 * edit profile and cashback screens are this page with their own title.
 */
abstract class BasePageActivity extends BaseShopifyActivity {

	private final int titleId;

	/**
	 * Subclasses pass only this string resource; the page has no layout, form or request of its
	 * own.
	 */
	BasePageActivity(int titleId) {
		this.titleId = titleId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page);
		setTitle(getString(titleId));
		((TextView) findViewById(R.id.page_text)).setText(titleId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Every page offers the main menu; returning true shows it.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
