/*
 * Broadcast receiver that rebinds the CategoriesPage list when a collection update is announced.
 * The intent's "type" extra is compared with the category, custom_collection and smart_collection
 * string resources. The first and last always rebind, while the custom one rebinds only when the
 * "size" extra equals 50.
 */
package com.normevo.store183.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;

public class CollectionChangeReceiver extends BroadcastReceiver {

    final CategoriesPage fragment;

    public CollectionChangeReceiver(CategoriesPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra gives null when the extra is absent, and the comparison below then throws
        // into the catch.
        String collectionName = intent.getStringExtra("type");
        try{
            if(collectionName.equalsIgnoreCase(fragment.getString(R.string.category))){
                    fragment.bindListView();
            }else if(collectionName.equalsIgnoreCase(fragment.getString(R.string.custom_collection))){
                // A missing size defaults to 0 and so does not trigger a rebind.
                if(intent.getIntExtra("size", 0) == 50){
                    fragment.bindListView();
                }
            }else if(collectionName.equalsIgnoreCase(fragment.getString(R.string.smart_collection))){
                fragment.bindListView();
            }
        }catch(Exception e){
            new ExceptionTask(fragment.context,e,fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
