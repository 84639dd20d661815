/*
 * Dialog button handler that shows a loading progress dialog, then sends the activity's product as
 * request 6. ProductDetailsHandler routes that request to handleProductResponse.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;

class ProductDetailsConfirmListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsConfirmListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.progressDialog.setTitle(activity.getResources().getString(R.string.loading));
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
            activity.progressDialog.show();

            Bundle b = new Bundle();
            // The product is keyed by the list string resource.
            b.putSerializable(activity.getString(R.string.list), activity.product);
            activity.sendRequest(6, b);
        } catch (Exception e) {
            // Errors here are reported under this listener's class name, because getClass() in
            // this spot belongs to the listener, not the activity.
            ExceptionTask exceptionTask = new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName());
            exceptionTask.execute();
        }
    }
}
