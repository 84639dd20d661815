/*
 * Opens a destination when the category banner is tapped, branching on the banner response's type
 * compared case-insensitively with string resources. A category type starts ProductActivity with
 * the banner ID, title and optional Category model. A product type converts the banner through the
 * fragment's categoryManager and starts ProductDetailsActivity. A webview type wraps the URL in a
 * feature-details JSON for MainActivityContainer. Any other type does nothing, and failures are
 * reported through ExceptionTask.
 */
package com.normevo.store183.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store183.R;
import com.normevo.store183.activities.MainActivityContainer;
import com.normevo.store183.activities.ProductActivity;
import com.normevo.store183.activities.ProductDetailsActivity;

import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.util.ExceptionTask;

class CategoryBannerClickListener implements View.OnClickListener
{
    final CategoriesPage fragment;

    CategoryBannerClickListener(CategoriesPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // getType() is called first in each comparison, so a null type or a null
            // bannerResponse throws and lands in the outer catch.
            if(fragment.bannerResponse.getType().equalsIgnoreCase(fragment.getString(R.string.category)))
            {
                //categories and collections
                Category category = fragment.bannerResponse.getCategory();

                Intent intent = new Intent(v.getContext(), ProductActivity.class);
                intent.putExtra("ID", fragment.bannerResponse.getId());
                intent.putExtra(fragment.getString(R.string.title),fragment.bannerResponse.getTitle());

                // The ID and title extras are always set; the model extra is added only when the
                // response carries a category.
                if(category != null)
                    intent.putExtra(fragment.getString(R.string.categorymodel),category);
                fragment.startActivity(intent);
            }else if(fragment.bannerResponse.getType().equalsIgnoreCase(fragment.getString(R.string.product))){
                //product, goto productdetails page
                try{
                    Intent intent = new Intent(fragment.context,ProductDetailsActivity.class);
                    intent.putExtra("TAG", fragment.categoryManager.toProductItem(fragment.bannerResponse));
                    // The product goes as the item under "TAG" with a fixed ID of 0, not the
                    // banner's ID.
                    intent.putExtra("ID", 0);
                    fragment.startActivity(intent);
                }catch(Exception e){
                    // Each branch has its own catch, so a failure while building that intent is
                    // reported here and does not reach the outer handler.
                    new ExceptionTask(fragment.context,e,fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }

            }else if(fragment.bannerResponse.getType().equalsIgnoreCase(fragment.getString(R.string.webview))){
                //webview
                try{
                    // TextUtils.isEmpty is true for null or empty, so a banner without a URL skips
                    // navigation without any message.
                    if(!TextUtils.isEmpty(fragment.bannerResponse.getUrl())){
                        JSONObject app_details_level3 = new JSONObject();

                        app_details_level3.put("feature_name", fragment.bannerResponse.getTitle());
                        // The JSON has feature_name, container_id "4", app_details from
                        // buildAppInfo(), and an elements_json object holding webview_url.
                        app_details_level3.put("container_id", "4");
                        app_details_level3.put("app_details", fragment.categoryManager.buildAppInfo());

                        JSONObject elements_json = new JSONObject();
                        elements_json.put("webview_url", fragment.bannerResponse.getUrl());

                        app_details_level3.put("elements_json", elements_json);
                        Intent intent = new Intent(fragment.context, MainActivityContainer.class);
                        // The JSON travels as a string extra, so the receiving side has to parse
                        // it back into an object.
                        intent.putExtra("feature_details" ,app_details_level3.toString());
                        fragment.startActivity(intent);
                    }
                }catch(Exception e){
                    new ExceptionTask(fragment.getActivity(), e, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }

            }
        }catch(Exception e){
            // Catches failures outside the per-branch handlers, such as a null type or a null
            // bannerResponse.
            new ExceptionTask(fragment.getActivity(), e, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

}
