/*
 * Sends the user to this app's store listing when the update dialog's positive button is clicked.
 */
package com.normevo.store183.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.normevo.store183.R;

/**
* Dialog positive button click listener
*/
class OpenMarketListener implements View.OnClickListener {

    final UpdateDialogShowListener parent;

    OpenMarketListener(UpdateDialogShowListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        String appPackageName = parent.activity.getPackageName();
        try {
            // Tries the market: scheme first, so an installed store app opens the listing
            // directly.
            parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // When no app handles market: links, the ActivityNotFoundException falls back to a web
            // address built from play_store_base_url plus the package name.
            parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    parent.activity.getString(R.string.play_store_base_url) + appPackageName)));
        }
    }
}
