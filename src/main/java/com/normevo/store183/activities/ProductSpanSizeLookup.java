/*
 * Tells the product grid how many columns each position spans, using
 * productAdapter.isFooterPosition and the layout manager's span count. For example, with a span
 * count of 2 a footer gets 2 and each product gets 1, so products sit two to a row.
 */
package com.normevo.store183.activities;

import android.support.v7.widget.GridLayoutManager;

class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
	final ProductActivity activity ;

	ProductSpanSizeLookup(ProductActivity productActivity)
	{
		this.activity = productActivity;
	}
	@Override
	public int getSpanSize(int position)
	{
		// Full-width items take all columns, the rest take one
		return activity.productAdapter.isFooterPosition(position) ? activity.twoColumnLayoutManager.getSpanCount() : 1;
	}
}
