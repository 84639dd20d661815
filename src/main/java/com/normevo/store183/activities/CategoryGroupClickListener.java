/*
 * Handles taps on top-level rows of the search screen's category list and picks an action from the
 * tapped Category. A category with children only opens or closes its group. Otherwise its type,
 * compared case-insensitively against string resources, decides whether to open a product list, a
 * product detail screen or a web container screen. Category clicks and group expansions are
 * reported through the activity's configHelper. Failures are reported through an ExceptionTask
 * rather than thrown, and the return value tells the list whether its own group handling is
 * suppressed.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.normevo.store183.R;

import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.util.ExceptionTask;

class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SearchProductActivity activity;
    CategoryGroupClickListener(SearchProductActivity activity){this.activity=activity;}
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        try {
            // groupPosition indexes activity.categories directly, so the list must show categories
            // in the same order; an out-of-range index throws and ends in the outer catch.
            Category category = activity.categories.get(groupPosition);
            if (category != null) {
                // Groups with at least one child only expand or collapse; a null or empty child
                // list falls through to the type checks below.
                if (category.getChildren() != null && category.getChildren().size() > 0) {
                    if (parent.isGroupExpanded(groupPosition))
                        parent.collapseGroup(groupPosition);
                    else {
                        parent.expandGroup(groupPosition);
                        // The event is sent only when the group opens, never on collapse. A
                        // tracking failure is only printed, since the group is already expanded.
                        try {
                            activity.configHelper.trackEvent(activity.getString(R.string.category_productlist),
                                    activity.getString(R.string.action_category_click),
                                    category.getId(), 1L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning true tells ExpandableListView the click is handled, so it does not
                    // toggle the group a second time.
                    return true;
                } else if (category.getType().equalsIgnoreCase(activity.getString(R.string.category))) {
                    try {
                        activity.configHelper.trackEvent(activity.getString(R.string.category_productlist),
                                activity.getString(R.string.action_category_click),
                                category.getId(), 1L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The product list receives the id, the title and the whole Category object.
                    // The title and model keys come from string resources, so ProductActivity has
                    // to read them with the same resource strings.
                    Intent catIntent = new Intent(activity, ProductActivity.class);
                    catIntent.putExtra("ID", category.getId());
                    catIntent.putExtra(activity.getString(R.string.title), category.getTitle());
                    catIntent.putExtra(activity.getString(R.string.categorymodel), category);
                    activity.startActivity(catIntent);
                    // The slide transition is applied only when a product list is opened.
                    activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                } else if (category.getType().equalsIgnoreCase(activity.getString(R.string.product))) {
                    try {
                        // A product-type category is turned into a product item by storeHelper and
                        // opened on the detail screen with ID 0, as the grid and list click
                        // listeners do.
                        Intent productIntentNotImg = new Intent(activity, ProductDetailsActivity.class);
                        productIntentNotImg.putExtra("TAG", activity.storeHelper.toProductItem(category));
                        productIntentNotImg.putExtra("ID", 0);
                        activity.startActivity(productIntentNotImg);
                    } catch (Exception ex) {
                        ExceptionTask exceptionTask = new ExceptionTask(activity,
                                ex,
                                activity.getResources().getString(R.string.app_id),
                                activity.getResources().getString(R.string.api_key),
                                this.getClass().getSimpleName());
                        exceptionTask.execute();
                    }
                } else if (category.getType().equalsIgnoreCase(activity.getString(R.string.webview))) {
                    try {
                        // A blank URL or the literal text null is rejected; returning false leaves
                        // the click to the list's default handling.
                        if (TextUtils.isEmpty(category.getUrl()) || category.getUrl().equalsIgnoreCase("null"))
                            return false;
                        // Builds the JSON that MainActivityContainer receives in the
                        // feature_details extra: a feature name (a single space when the title is
                        // empty), a fixed container_id, app details from storeHelper, and the URL
                        // under elements_json.webview_url.
                        JSONObject payloadObject = new JSONObject();
                        if (!TextUtils.isEmpty(category.getTitle()))
                            payloadObject.put("feature_name", category.getTitle());
                        else
                            payloadObject.put("feature_name", " ");
                        payloadObject.put("container_id", "4");
                        payloadObject.put("app_details", activity.storeHelper.buildAppInfo());
                        JSONObject elementObject = new JSONObject();
                        elementObject.put("webview_url", category.getUrl());
                        payloadObject.put("elements_json", elementObject);
                        Intent launchIntent = new Intent(activity, MainActivityContainer.class);
                        launchIntent.putExtra("feature_details", payloadObject.toString());
                        activity.startActivity(launchIntent);
                    } catch (Exception ex) {
                        ExceptionTask exceptionTask = new ExceptionTask(activity,
                                ex,
                                activity.getResources().getString(R.string.app_id),
                                activity.getResources().getString(R.string.api_key),
                                this.getClass().getSimpleName());
                        exceptionTask.execute();
                    }
                }
            }
        } catch (Exception ex) {
            // Catches anything thrown outside the inner handlers, such as a bad index, and reports
            // it under the activity's class name rather than this listener's.
            ExceptionTask exceptionTask = new ExceptionTask(activity,
                    ex,
                    activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    activity.getClass().getSimpleName());
            exceptionTask.execute();
        }
        // Every branch except the expandable one ends here, including failures, so the list may
        // still apply its own group-click handling.
        return false;
    }
}
