/*
 * Handles taps on child rows of the CategoriesPage expandable list, looking up the Category at the
 * group and child positions in fragment.categories. Its type, compared case-insensitively with
 * string resources, picks the target. A sub-category is tracked as an event and opens
 * ProductActivity with a slide transition. A product opens ProductDetailsActivity with an item
 * built by categoryManager, and a webview wraps its URL in feature-details JSON for
 * MainActivityContainer. The click is never consumed, and failures go to ExceptionTask.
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

class ChildClickListener implements ExpandableListView.OnChildClickListener{
    final CategoriesPage fragment;

    ChildClickListener(CategoriesPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try{
            // Groups with null or empty children are skipped; a childPosition outside the children
            // list makes get throw into the outer catch.
            if(fragment.categories.get(groupPosition).getChildren() !=null && fragment.categories.get(groupPosition).getChildren().size() >0){
                Category category = fragment.categories.get(groupPosition).getChildren().get(childPosition);
                // A null entry does nothing, as does a type matching none of the three resources.
                if(category != null){
                    if(category.getType().equalsIgnoreCase(fragment.getString(R.string.category))){
                        //sub category

                        try{
                            // Label example: parent ID 3 and ID 12 give "cId_3_sId_12". Tracking
                            // failures are only printed, so navigation still happens.
                            fragment.tracker.trackEvent(fragment.getString(R.string.category_productlist), fragment.getString(R.string.action_subcategory_click), "cId_" + category.getParentId() + "_sId_" + category.getId(), 1L);
                        }catch(Exception e){e.printStackTrace();}

                        Intent intent = new Intent(fragment.context, ProductActivity.class);
                        intent.putExtra("ID", category.getId());
                        intent.putExtra(fragment.getString(R.string.title), category.getTitle());
                        intent.putExtra(fragment.getString(R.string.categorymodel), category);
                        // Started through fragment.context rather than fragment.startActivity,
                        // then the hosting activity's transition is overridden for the slide
                        // animation.
                        fragment.context.startActivity(intent);
                        fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }else if(category.getType().equalsIgnoreCase(fragment.getString(R.string.product))){

                        try{
                            Intent intent = new Intent(fragment.context,ProductDetailsActivity.class);
                            intent.putExtra("TAG", fragment.categoryManager.toProductItem(category));
                            // The product goes as the item under "TAG" with a fixed ID of 0, not
                            // the category's ID.
                            intent.putExtra("ID", 0);
                            fragment.startActivity(intent);
                        }catch(Exception e){
                            new ExceptionTask(fragment.context,e, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                        }

                    }else if(category.getType().equalsIgnoreCase(fragment.getString(R.string.webview))){

                        try{
                            // A URL equal to the text "null" in any case is treated like an empty
                            // one and skips navigation.
                            if(!TextUtils.isEmpty(category.getUrl()) && !category.getUrl().equalsIgnoreCase("null")){
                                JSONObject app_details_level3 = new JSONObject();

                                if(!TextUtils.isEmpty(category.getTitle())){
                                    app_details_level3.put("feature_name", category.getTitle());
                                }else{
                                    // A blank title falls back to a single space, so feature_name
                                    // is always present.
                                    app_details_level3.put("feature_name", " ");
                                }

                                // Same keys as the webview case of CategoryBannerClickListener:
                                // container_id "4", app_details and elements_json with
                                // webview_url.
                                app_details_level3.put("container_id", "4");
                                app_details_level3.put("app_details", fragment.categoryManager.buildAppInfo());

                                JSONObject elements_json = new JSONObject();
                                elements_json.put("webview_url", category.getUrl());

                                app_details_level3.put("elements_json", elements_json);
                                Intent intent = new Intent(fragment.context, MainActivityContainer.class);
                                intent.putExtra("feature_details" ,app_details_level3.toString());
                                fragment.startActivity(intent);
                            }
                        }catch(Exception e){
                            new ExceptionTask(fragment.getActivity(), e, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                        }
                    }
                }
            }
        }catch(Exception e){
            // The outer catch covers lookup failures such as an out-of-range group position or a
            // null type.
            new ExceptionTask(fragment.context, e, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
        // Returning false leaves the click unconsumed.
        return false;
    }
}
