/*
 * Applies a coupon when the field holds more than whitespace, calling sendCartRequest with code 8
 * and the TAG string from R.string.is_user_loged_in.
 */
package com.normevo.store183.adapters;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store183.R;

/**
 * Apply-coupon click. It does the same as the Done action in CouponEditorActionListener.
 */
class ApplyCouponClickListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;

    ApplyCouponClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Trimming first means a field of only spaces sends nothing.
        if (!TextUtils.isEmpty(fragment.couponEditText.getText().toString().trim())) {
            Bundle parameters = new Bundle();
            parameters.putString("TAG", fragment.a(R.string.is_user_loged_in));
            fragment.sendCartRequest(8, parameters);
        }
    }
}
