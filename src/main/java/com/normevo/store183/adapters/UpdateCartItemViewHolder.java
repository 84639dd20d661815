/*
 * Keeps one validation row's title view and message container, stored as the row's tag for reuse.
 */
package com.normevo.store183.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

class UpdateCartItemViewHolder {
    final UpdateCartAdapter adapter;
    LinearLayout detailLayout;
    TextView productNameText;

    UpdateCartItemViewHolder(UpdateCartAdapter updateCartAdapter) {
        this.adapter = updateCartAdapter;
    }
}
