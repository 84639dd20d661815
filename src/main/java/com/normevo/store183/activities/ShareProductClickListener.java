/*
 * Shares the product as plain text through a system chooser, then records a product-shared event
 * with the product id and value 1.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store183.R;

class ShareProductClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ShareProductClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String productNameHtmlEncoded = "";

        // Html.fromHtml turns markup and entities into text, so "Tom &amp; Jerry" becomes "Tom &
        // Jerry". An empty title is passed through fromHtml(" ") instead.
        if (!TextUtils.isEmpty(activity.product.getTitle()))
            productNameHtmlEncoded = Html.fromHtml(activity.product.getTitle()).toString();
        else
            productNameHtmlEncoded = Html.fromHtml(" ").toString();

        // The message names the app and the cleaned title, then puts the product URL after a blank
        // line.
        String shareText = "Check out what I have found on the " + activity.getString(R.string.app_name) + ". \nI think you will like the " + productNameHtmlEncoded + ".\n\n" + activity.product.getProductUrl();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        activity.startActivity(Intent.createChooser(shareIntent, "Sharing " + productNameHtmlEncoded + " via " + activity.getString(R.string.app_name)));
        activity.settings.trackEvent(activity.getString(R.string.category_product), activity.getString(R.string.action_product_shared), activity.product.getId(), 1L);
    }
}
