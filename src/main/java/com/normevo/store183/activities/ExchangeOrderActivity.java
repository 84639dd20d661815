package com.normevo.store183.activities;

import com.normevo.store183.R;

/**
 * Exchange request screen, opened with no extras from the orders list and order details.
 */
public class ExchangeOrderActivity extends BasePageActivity {

	/**
	 * The system creates the activity through this public no-argument constructor.
	 */
	public ExchangeOrderActivity() {
		super(R.string.title_exchange_order);
	}
}
