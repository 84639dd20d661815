/*
 * Handles the keyboard action on the coupon field. On Done with non-blank text it calls
 * sendCartRequest with code 8 and the TAG from R.string.is_user_loged_in.
 */
package com.normevo.store183.adapters;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.normevo.store183.R;

class CouponEditorActionListener implements TextView.OnEditorActionListener {
    final ShoppingCartFragment fragment;

    CouponEditorActionListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!TextUtils.isEmpty(fragment.couponEditText.getText().toString().trim())) {
                Bundle parameters = new Bundle();
                parameters.putString("TAG", fragment.a(R.string.is_user_loged_in));
                fragment.sendCartRequest(8, parameters);
            }
            // Done counts as handled even when the field is blank, so nothing else reacts to it;
            // other actions return false and get default handling.
            return true;
        }
        return false;
    }
}
