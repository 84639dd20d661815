/*
 * Restyles the apply-coupon button as the coupon field changes, switching between the light and
 * the normal border and text colours. Only onTextChanged does any work.
 */
package com.normevo.store183.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.normevo.store183.R;

class HighlightTextWatcher implements TextWatcher {
    final ShoppingCartFragment fragment;

    HighlightTextWatcher(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The light style shows while the field is empty.
        if (s.length() == 0) {
            fragment.applyCouponTextView.setBackgroundResource(R.drawable.selected_rectangle_light_border);
            fragment.applyCouponTextView.setTextColor(fragment.j().getColor(R.color.title_light_background));
        } else {
            // Any character, even a space, counts as text here, while both apply paths trim before
            // sending. So a field of spaces shows the strong style but sends nothing.
            fragment.applyCouponTextView.setBackgroundResource(R.drawable.selected_rectangle_border);
            fragment.applyCouponTextView.setTextColor(fragment.j().getColor(R.color.title_background_color));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
