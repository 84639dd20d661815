package com.normevo.store183.activities;

import com.normevo.store183.R;

/**
 * Return request screen, opened with no extras from the orders list and order details.
 */
public class ReturnOrderActivity extends BasePageActivity {

	/**
	 * The system creates the activity through this public no-argument constructor.
	 */
	public ReturnOrderActivity() {
		super(R.string.title_return_order);
	}
}
