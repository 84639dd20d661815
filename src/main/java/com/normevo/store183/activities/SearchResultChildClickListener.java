/*
 * Handles taps on child rows of the search screen's expandable category list and dispatches on the
 * child's type. A category opens ProductActivity, a product opens ProductDetailsActivity, and a
 * web view opens MainActivityContainer with a JSON feature description. Types are compared
 * case-insensitively with string resources, and a type matching none of them does nothing.
 * Failures, including index or null errors from the lookups, are caught and reported through
 * ExceptionTask. The method always returns false.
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

class SearchResultChildClickListener implements ExpandableListView.OnChildClickListener {
    final SearchProductActivity activity;

    SearchResultChildClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPos, int childPos, long id) {
        try {

            // A group whose children list is null or empty takes no action.
            if (activity.categories.get(groupPos)
                    .getChildren() == null
                    || activity.categories.get(groupPos)
                    .getChildren().size() <= 0) {
            } else {
                Category child = activity.categories.get(groupPos)
                        .getChildren().get(childPos);

                if (child != null) {

                    // A null type throws here and is caught by the outer handler.
                    if (child.getType().equalsIgnoreCase(
                            activity.getString(R.string.category))) {

                        try {
                            // The event label joins the parent and child ids, so parent 5 and
                            // child 12 give "cId_5_sId_12". A tracking failure is swallowed so
                            // that navigation still goes ahead.
                            activity.configHelper.trackEvent(activity.getString(R.string.category_productlist), activity.getString(R.string.action_subcategory_click),
                                    "cId_" + String.valueOf(child.getParentId()) + "_sId_" + child.getId(), (long) 1);
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(
                                activity,
                                ProductActivity.class);
                        intent.putExtra("ID", child.getId());
                        intent.putExtra(activity.getString(R.string.title), child.getTitle());

                        // The whole Category is passed along with its id and title.
                        intent.putExtra(
                                activity.getString(R.string.categorymodel),
                                child);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.shopify_right_in,
                                R.anim.shopify_left_out);

                    } else if (child.getType().equalsIgnoreCase(
                            activity.getString(R.string.product))) {
                        try {
                            Intent intent = new Intent(
                                    activity, ProductDetailsActivity.class);

                            // The child is converted by storeHelper and sent under "TAG", with ID
                            // fixed at 0.
                            intent.putExtra("TAG", activity.storeHelper
                                    .toProductItem(child));
                            intent.putExtra("ID", 0);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // The inner handlers report under this listener's class name, while
                            // the outer one uses the activity's.
                            ExceptionTask exceptionTask = new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName());
                            exceptionTask.execute();
                        }

                    } else if (child.getType().equalsIgnoreCase(
                            activity.getString(R.string.webview))) {
                        try {
                            // An empty URL, or the literal text "null" in any case, opens nothing.
                            if (!TextUtils.isEmpty(child.getUrl())
                                    && !child.getUrl().equalsIgnoreCase(
                                    "null")) {
                                JSONObject feature = new JSONObject();

                                // A missing title becomes a single space in feature_name.
                                if (!TextUtils.isEmpty(child.getTitle()))
                                    feature.put("feature_name", child.getTitle());
                                else
                                    feature.put("feature_name", " ");

                                // Container id "4" is a string, and the URL sits nested under
                                // elements_json.webview_url.
                                feature.put("container_id", "4");
                                feature.put("app_details",
                                        activity.storeHelper.buildAppInfo());

                                JSONObject elements_json = new JSONObject();
                                elements_json.put("webview_url",
                                        child.getUrl());

                                feature.put("elements_json", elements_json);
                                Intent i = new Intent(
                                        activity,
                                        MainActivityContainer.class);
                                i.putExtra("feature_details",
                                        feature.toString());
                                activity.startActivity(i);
                            }
                        } catch (Exception e) {
                            ExceptionTask exceptionTask = new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName());
                            exceptionTask.execute();
                        }
                    }
                } else {
                    // Reached only when the child at childPos is null, not when the group has no
                    // children.
                    activity.showToast("No Products Avail For this Category");
                }
            }

        } catch (Exception ex) {
            ExceptionTask exceptionTask = new ExceptionTask(activity, ex, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), activity.getClass().getSimpleName());
            exceptionTask.execute();
        }
        // Returning false reports the click as not handled, so ExpandableListView's default
        // child-click handling still runs.
        return false;
    }
}
