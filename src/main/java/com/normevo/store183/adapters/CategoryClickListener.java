/*
 * Handles taps on the top-level rows of the categories ExpandableListView. A row with children is
 * toggled open or closed and the click is consumed. A row without children opens according to its
 * type: a product list, a product detail page, or a web page hosted in MainActivityContainer. In
 * that case the click is passed on. Failures while opening are reported through ExceptionTask,
 * while tracking failures are only printed.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.normevo.store183.R;
import com.normevo.store183.activities.MainActivityContainer;
import com.normevo.store183.activities.ProductActivity;
import com.normevo.store183.activities.ProductDetailsActivity;

import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.util.ExceptionTask;

class CategoryClickListener implements ExpandableListView.OnGroupClickListener {
    final CategoriesPage owner;

    CategoryClickListener(CategoriesPage categoriesPage) {
        this.owner = categoriesPage;
    }

    @Override
    public boolean onGroupClick(final ExpandableListView parent, View v, final int groupPosition, long id) {
        try {
            // Returning true tells the list the click is handled, so it does not toggle the group
            // itself; returning false lets its default handling run.
            final Category category = this.owner.categories.get(groupPosition);
            // A null entry in the fragment's categories list is passed on by returning false.
            if (category == null) {
                return false;
            }
            // The type is compared case-insensitively against string resources. A type that
            // matches none of them opens nothing and still returns false.
            if (category.getChildren() == null || category.getChildren().size() <= 0) {
                if (category.getType().equalsIgnoreCase(this.owner.getString(R.string.category))) {
                    try {
                        // Tracking failures are printed and do not stop the navigation.
                        this.owner.tracker.trackEvent(this.owner.getString(R.string.category_productlist), this.owner.getString(R.string.action_category_click), category.getId(), 1L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent(this.owner.context, ProductActivity.class);
                    // ProductActivity gets the category id under "ID", the title under the title
                    // resource key, and the Category itself under the categorymodel key.
                    i.putExtra("ID", category.getId());
                    i.putExtra(this.owner.getString(R.string.title), category.getTitle());
                    i.putExtra(this.owner.getString(R.string.categorymodel), category);
                    this.owner.context.startActivity(i);
                    // The slide transition is set right after starting the activity, which is when
                    // overridePendingTransition takes effect.
                    this.owner.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                } else if (category.getType().equalsIgnoreCase(this.owner.getString(R.string.product))) {
                    try {
                        Intent productIntent = new Intent(this.owner.context, ProductDetailsActivity.class);
                        // categoryManager converts the category into a product. "ID" is passed as
                        // 0, the key that cart rows fill with their variant index.
                        productIntent.putExtra("TAG", this.owner.categoryManager.toProductItem(category));
                        productIntent.putExtra("ID", 0);
                        this.owner.startActivity(productIntent);
                    } catch (Exception e) {
                        new ExceptionTask(this.owner.context, e, this.owner.getResources().getString(R.string.app_id), this.owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute(new String[0]);
                    }
                } else if (category.getType().equalsIgnoreCase(this.owner.getString(R.string.webview))) {
                    try {
                        // Nothing opens when the URL is empty or is the literal text "null".
                        if (!(TextUtils.isEmpty(category.getUrl()) || category.getUrl().equalsIgnoreCase("null"))) {
                            // The JSON passed as "feature_details" holds feature_name (the title,
                            // or a single space when the title is empty), container_id "4",
                            // app_details from categoryManager, and elements_json containing
                            // webview_url.
                            JSONObject featureJson = new JSONObject();
                            if (!TextUtils.isEmpty(category.getTitle())) {
                                featureJson.put("feature_name", category.getTitle());
                            } else {
                                featureJson.put("feature_name", " ");
                            }
                            featureJson.put("container_id", "4");
                            featureJson.put("app_details", this.owner.categoryManager.buildAppInfo());
                            JSONObject elementJSonObject = new JSONObject();
                            elementJSonObject.put("webview_url", category.getUrl());
                            featureJson.put("elements_json", elementJSonObject);
                            Intent webViewIntent = new Intent(this.owner.context, MainActivityContainer.class);
                            webViewIntent.putExtra("feature_details", featureJson.toString());
                            this.owner.startActivity(webViewIntent);
                        }
                    } catch (Exception e) {
                        new ExceptionTask(this.owner.getActivity(), e, this.owner.getResources().getString(R.string.app_id), this.owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute(new String[0]);
                    }
                }
                return false;
            }
            // Groups with children are toggled here by hand, and the event is tracked only on
            // expanding. Returning true below stops the list from toggling the group a second
            // time.
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition);
                try {
                    this.owner.tracker.trackEvent(this.owner.getString(R.string.category_productlist), this.owner.getString(R.string.action_category_click), category.getId(), 1L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        } catch (Exception e) {
            // Any other failure, such as a null category type reaching equalsIgnoreCase, is
            // reported and the click is passed on.
            new ExceptionTask(this.owner.context, e, this.owner.getResources().getString(R.string.app_id), this.owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute(new String[0]);
            return false;
        }
    }
}
