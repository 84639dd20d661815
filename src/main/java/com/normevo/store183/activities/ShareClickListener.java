/*
 * Shares a product from a list row as plain text through the system chooser, then records a share
 * event. The row position comes from the clicked view's tag, set on bind by ProductListAdapter,
 * and picks the product from the activity's list.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store183.R;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.util.ExceptionTask;

class ShareClickListener implements View.OnClickListener {
        final ProductListAdapter adapter;

        ShareClickListener(ProductListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            try {
                // The tag must be an Integer within the list; any other tag or a stale position
                // throws and ends in the catch below.
                int pos = (int) v.getTag();
                Product selectedProduct = adapter.activity.productList.get(pos);
                String name = null;
                if (!android.text.TextUtils.isEmpty(selectedProduct.getTitle())) {
                    name = Html.fromHtml(selectedProduct.getTitle()).toString();
                } else {
                    // A missing title is replaced by the parsed text of a blank, so name is never
                    // null.
                    name = Html.fromHtml(" ").toString();
                }

                String productLink = selectedProduct.getProductUrl();
                String text = "Check out what I have found on the " + adapter.activity.getString(R.string.app_name) + ". \n" +
                        "I think you will like the " + name + "." + "\n\n" + productLink;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                adapter.activity.startActivity(Intent.createChooser(intent, "Sharing " + name + " via " + adapter.activity.getString(R.string.app_name)));
                // Tracked only after the chooser starts, so a failure there skips the event.
                adapter.activity.settings.trackEvent(adapter.activity.getString(R.string.category_product),
                        adapter.activity.getString(R.string.action_product_shared), selectedProduct.getId(), 1L);
            } catch (Exception e) {
                new ExceptionTask(adapter.activity, e,
                        adapter.activity.getResources().getString(R.string.app_id), adapter.activity.getResources().getString(R.string.api_key),
                        getClass().getSimpleName()).execute();
            }
        }
    }
