/*
 * Makes any view it is attached to act like the back key on the owning activity.
 */
package com.normevo.store183.activities;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final BaseShopifyActivity activity;
    BackButtonListener(BaseShopifyActivity activity){this.activity=activity;}
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
