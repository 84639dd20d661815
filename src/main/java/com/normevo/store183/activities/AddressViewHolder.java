/*
 * Caches one address row's child views, found once when the row is inflated and then reused
 * through the view's tag, along with the adapter that built it.
 */
package com.normevo.store183.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AddressViewHolder {
    TextView nameView ;
    TextView mobileView ;
    TextView addressView ;
    TextView cityView ;
    TextView stateView ;
    TextView countryView ;
    LinearLayout editView ;
    LinearLayout removeView ;
    TextView bottomView;
    View borderView ;
    ImageView selectedImage ;
    final AddressAdapter adapter;

    AddressViewHolder(AddressAdapter adapter) {
        this.adapter = adapter;
    }
}
