/*
 * Broadcast receiver that rebuilds the activity's category list when a sync broadcast's type extra
 * names a category or smart collection, or a custom collection whose size extra is exactly 50. The
 * type is matched case-insensitively against string resources, and other types are ignored. Any
 * exception, including one from a missing type extra, is reported through ExceptionTask.
 */
package com.normevo.store183.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;

public class ProductSyncReceiver extends BroadcastReceiver {

    final SearchProductActivity activity;
    public ProductSyncReceiver(SearchProductActivity activity){this.activity=activity;}
    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra returns null when the extra is absent, and the equalsIgnoreCase call then
        // throws into the catch below.
        String type = intent.getStringExtra("type");
        try {

            if (type.equalsIgnoreCase(activity.getString(R.string.category))) {
                activity.setupCategoryList();
            } else if (type.equalsIgnoreCase(activity.getString(R.string.custom_collection))) {
                // A missing size extra reads as 0, so only a broadcast carrying exactly 50
                // rebuilds the list for custom collections.
                int size = intent.getIntExtra("size", 0);
                if(size == 50)
                    activity.setupCategoryList();
            }else if (type.equalsIgnoreCase(activity.getString(R.string.smart_collection))) {
                activity.setupCategoryList();
            }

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
