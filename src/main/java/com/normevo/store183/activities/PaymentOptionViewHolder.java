/*
 * Caches one payment option row's label and selection image so that a recycled row skips the view
 * lookups.
 */
package com.normevo.store183.activities;

import android.widget.ImageView;
import android.widget.TextView;

class PaymentOptionViewHolder {
    TextView labelView;
    ImageView selectedImage;
    final PaymentOptionsAdapter adapter;

    PaymentOptionViewHolder(PaymentOptionsAdapter adapter) {
        this.adapter = adapter;
    }
}
