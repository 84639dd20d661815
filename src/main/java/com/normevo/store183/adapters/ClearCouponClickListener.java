/*
 * Returns the coupon area to entry mode: it clears and hides the status text, shows the entry view
 * and hides the applied-coupon view. No request is sent.
 */
package com.normevo.store183.adapters;

import android.view.View;

class ClearCouponClickListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;

    ClearCouponClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.couponStatusTextView.setText("");
        fragment.couponStatusTextView.setVisibility(View.GONE);
        fragment.enterCouponView.setVisibility(View.VISIBLE);
        fragment.appliedCouponView.setVisibility(View.GONE);
    }
}
