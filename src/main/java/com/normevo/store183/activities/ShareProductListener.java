/*
 * Shares a grid product as plain text through the system chooser, using the clicked view's Integer
 * tag as the index into the activity's product list. The message names the app, gives the product
 * title with its HTML markup converted, and ends with the product URL.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.model.Product;

class ShareProductListener implements View.OnClickListener {
    final ProductGridAdapter owner;

    ShareProductListener(ProductGridAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            int i = ((Integer) v.getTag()).intValue();
            Product product = owner.activity.products.get(i);
            Spanned title;
            // An empty or null title is replaced by a single space, so the message still builds.
            if (!TextUtils.isEmpty(product.getTitle()))
                title = Html.fromHtml(product.getTitle());
            else
                title = Html.fromHtml(" ");
            // Concatenating the Spanned keeps only its text, so a title "<b>Mug</b>" appears as
            // "Mug" in the shared message.
            String message = "Check out what I have found on the " + owner.activity
                    .getString(R.string.app_name) + ". \n"
                    + "I think you will like the " + title + ".\n\n" + product.getProductUrl();
            // Intent.createChooser below shows the picker every time instead of letting a default
            // app take the share.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", message);
            String chooserTitle = "Sharing " + title + " via "
                    + owner.activity.getString(R.string.app_name);
            owner.activity.startActivity(Intent.createChooser(intent, chooserTitle));
            return;
        } catch (Exception e) {
            new ExceptionTask(this.owner.activity, e, this.owner.activity.getResources()
                    .getString(R.string.app_id),
                    this.owner.activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
