/*
 * Opens the destination for a tapped collection row. The row's tag, set by showCollections to the
 * item's index, selects an entry of home.collectionBanners, and the item's type, compared
 * case-insensitively with string resources, picks the route: category and sub_categories open
 * ProductActivity, product opens ProductDetailsActivity, webview opens MainActivityContainer with
 * a JSON feature description. Tracking runs first in each route and its exceptions are only
 * printed, so navigation still goes ahead. A type matching none of the four does nothing.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.normevo.store183.R;
import com.normevo.store183.activities.MainActivityContainer;
import com.normevo.store183.activities.ProductActivity;
import com.normevo.store183.activities.ProductDetailsActivity;

import org.json.JSONObject;

import privaza.android.baselib.model.HomeItem;
import privaza.android.baselib.util.ExceptionTask;

class ItemClickListener implements View.OnClickListener {

    final HomeFragment home;

    ItemClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // The tag is an Integer set in showCollections; parsing its text gives back the index, so
        // tag 2 reads collectionBanners.get(2).
        int position = Integer.parseInt(v.getTag().toString());
        // A tag of -1 or a missing list shows a not-available toast instead of navigating.
        if (position == -1 || home.collectionBanners == null) {
            Toast.makeText(home.getActivity(),home.getString(R.string.product_not_available), Toast.LENGTH_SHORT).show();
        } else {
            HomeItem item = home.collectionBanners.get(position);
            if (item.getType().equalsIgnoreCase(home.getString(R.string.category))) {
                try {

                    // Long.valueOf on the id can throw as well as trackEvent; either is caught
                    // here so the tap still opens the category.
                    home.tracker.trackEvent("banner-click", "category", home.collectionBanners.get(position).getUrl(), Long.valueOf(home.collectionBanners.get(position).getId()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both category routes send the same extras: ID, the title and the category model
                // under resource keys.
                Intent i = new Intent(v.getContext(), ProductActivity.class);
                i.putExtra("ID", home.collectionBanners.get(position).getId());
                i.putExtra(home.getString(R.string.title), home.collectionBanners.get(position).getTitle());
                i.putExtra(home.getString(R.string.categorymodel), item.getCategory());
                home.startActivity(i);
                // The transition is applied right after startActivity so it affects this launch;
                // the product and webview routes start without one.
                home.getActivity().overridePendingTransition(R.anim.shopify_right_in,R.anim.shopify_left_out);
            } else if (item.getType().equalsIgnoreCase(home.getString(R.string.sub_categories))) {
                try {
                    home.tracker.trackEvent("banner-click",home.getString(R.string.sub_categories), home.collectionBanners.get(position).getUrl(), Long.valueOf(home.collectionBanners.get(position).getId()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(v.getContext(), ProductActivity.class);
                i.putExtra("ID", home.collectionBanners.get(position).getId());
                i.putExtra(home.getString(R.string.title), home.collectionBanners.get(position).getTitle());
                i.putExtra(home.getString(R.string.categorymodel), item.getCategory());
                home.startActivity(i);
                home.getActivity().overridePendingTransition(R.anim.shopify_right_in,R.anim.shopify_left_out);
            } else if (item.getType().equalsIgnoreCase(home.getString(R.string.product))) {

                try {
                    home.tracker.trackEvent("banner-click","Product Detail", home.collectionBanners.get(position).getUrl(), Long.valueOf(home.collectionBanners.get(position).getId()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Intent i = new Intent(home.context, ProductDetailsActivity.class);
                    // The item is converted by productStore.toProductItem and sent under TAG with
                    // ID fixed at 0; a failure in conversion or launch is reported through
                    // ExceptionTask.
                    i.putExtra("TAG", home.productStore.toProductItem(item));
                    i.putExtra("ID", 0);
                    home.startActivity(i);
                } catch (Exception e) {
                    new ExceptionTask(home.context, e, home.getResources().getString(R.string.app_id), home.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }

            } else if (item.getType().equalsIgnoreCase(home.getString(R.string.webview))) {
                try {
                    // A blank URL or the text null ends the tap before tracking, so no event is
                    // logged.
                    if (TextUtils.isEmpty(item.getUrl()) || item.getUrl().equalsIgnoreCase("null"))
                        return;
                    try {
                        home.tracker.trackEvent("banner-click","webview", home.collectionBanners.get(position).getUrl(), Long.valueOf(home.collectionBanners.get(position).getId()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Builds the feature description: title Sale and URL u give feature_name Sale,
                    // container_id 4, app_details from buildAppInfo and elements_json holding
                    // webview_url u; an empty title becomes a single space.
                    JSONObject jObject = new JSONObject();
                    if (!TextUtils.isEmpty(item.getTitle()))
                        jObject.put("feature_name", item.getTitle());
                    else
                        jObject.put("feature_name", " ");
                    jObject.put("container_id", "4");
                    jObject.put("app_details", home.productStore.buildAppInfo());
                    JSONObject features = new JSONObject();
                    features.put("webview_url", item.getUrl());
                    jObject.put("elements_json", features);

                    Intent i = new Intent(home.context, MainActivityContainer.class);
                    i.putExtra("feature_details", jObject.toString());
                    home.startActivity(i);
                } catch (Exception e) {
                    new ExceptionTask(home.getActivity(), e, home.getResources().getString(R.string.app_id), home.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }
            }
        }
    }
}
