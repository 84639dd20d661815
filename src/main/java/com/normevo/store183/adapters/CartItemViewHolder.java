/*
 * Caches one cart row's child views so that CartAdapter looks them up only once per inflated row.
 * The holder is stored as the row view's tag and reused when the row is recycled.
 */
package com.normevo.store183.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CartItemViewHolder {
    final CartAdapter adapter;
    TextView availabilityText;
    TextView discountPercent;
    TextView discountedPrice;
    ImageView editImage;
    TextView editText;
    TextView mrpText;
    ImageView productImage;
    TextView productName;
    ImageView removeImage;
    TextView removeText;
    RelativeLayout shippingLayout;
    TextView shippingValue;
    TextView variantOption1;
    TextView variantOption2;
    TextView variantOption3;
    TextView qtyText;

    RelativeLayout userImageLayout;

    CartItemViewHolder(CartAdapter cartAdapter) {
        this.adapter = cartAdapter;
    }
}
