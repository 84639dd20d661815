package com.normevo.store183.activities;

import com.normevo.store183.R;

/**
 * Cashback screen, opened with no extras from the profile page's cashback row.
 */
public class CashbackActivity extends BasePageActivity {

	/**
	 * The system creates the activity through this public no-argument constructor.
	 */
	public CashbackActivity() {
		super(R.string.title_cashback);
	}
}
