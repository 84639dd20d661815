/*
 * Handles the CALL and SHARE button broadcasts built by GCMIntentService. onReceive stores the
 * context and ApiHelper in fields that placeCall then reads, so placeCall only works after
 * onReceive has set them. "notification_event" picks the branch, compared case-insensitively, and
 * "notification_value" carries the phone number or the text to share. Any other event value does
 * nothing. Recorded clicks go through both ApiHelper.trackEvent and an AnalyticsTask, followed by
 * ACTION_CLOSE_SYSTEM_DIALOGS to collapse the notification shade.
 */
package com.normevo.store183.background;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.normevo.store183.R;

import privaza.android.baselib.util.AnalyticsTask;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

public class NotificationPlobalReciever extends BroadcastReceiver {

    private Context context;
    private ApiHelper analytics;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        this.context = context;
        analytics = ApiHelper.getInstance(context);
        // An intent with no extras gives a null bundle and is ignored.
        if (null != bundle) {
            try {
                if (bundle.containsKey("notification_event")) {
                    if (bundle.get("notification_event").toString().equalsIgnoreCase("CALL")) {
                        if (bundle.containsKey("notification_value")) {
                            placeCall(bundle.get("notification_value").toString());
                        }
                    } else if (bundle.get("notification_event").toString().equalsIgnoreCase("SHARE")) {
                        if (bundle.containsKey("notification_value")) {
                            String shareText = bundle.get("notification_value").toString();
                            // Empty share text starts no activity, yet the click is still recorded
                            // and the shade is still closed below.
                            if (!TextUtils.isEmpty(shareText)) {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                                // NEW_TASK is needed to start an activity from a receiver's
                                // context.
                                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(sharingIntent);
                            }
                            analytics.trackEvent(GlobalState.config.getTrackingId(),context.getResources().getString(R.string.analyticstxt_share_click), context.getResources().getString(R.string.analyticstxt_push_notification), 1);
                            AnalyticsTask task = new AnalyticsTask(context, context.getResources().getString(R.string.config_notification), context.getResources().getString(R.string.analyticstxt_share_click), context.getResources().getString(R.string.analyticstxt_success), context.getResources().getString(R.string.api_key), context.getResources().getString(R.string.app_id));
                            task.execute(new String[0]);
                            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as no activity able to handle the intent, is reported
                // instead of escaping the receiver.
                new ExceptionTask(context, e, context.getResources().getString(R.string.app_id), context.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }
        }
    }

    private void placeCall(String phoneNumber) {
        int hasCallPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
            // without the call permission, open the app's settings so the user can grant it
            Intent i = new Intent();
            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + context.getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack
            // and the recents list once the user leaves it.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(i);
        } else {
            // ACTION_DIAL only fills in the number for the user to confirm. With an empty number
            // no data is set and the dialer opens blank.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            if (!TextUtils.isEmpty(phoneNumber)) {
                callIntent.setData(Uri.parse("tel:" + phoneNumber));
            }
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(callIntent);
            // Analytics are recorded only on this branch, so a tap that ends on the settings page
            // is not counted.
            analytics.trackEvent(GlobalState.config.getTrackingId(),context.getResources().getString(R.string.analyticstxt_call_click), context.getResources().getString(R.string.analyticstxt_push_notification), 1);
            AnalyticsTask task = new AnalyticsTask(context, context.getResources().getString(R.string.config_notification), context.getResources().getString(R.string.analyticstxt_call_click), context.getResources().getString(R.string.analyticstxt_success), context.getResources().getString(R.string.api_key), context.getResources().getString(R.string.app_id));
            task.execute(new String[0]);
            Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(closeIntent);
        }
    }
}
