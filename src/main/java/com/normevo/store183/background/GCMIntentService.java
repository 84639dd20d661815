/*
 * Turns an incoming push payload into a system notification, unless the user's "notification"
 * preference turns it off. showNotification reads optional fields from the JSON and puts the title
 * in front of the message. It then makes sure user and client configuration are loaded through
 * ApiHelper and builds a notification whose tap opens HandleNotificationActivity with the whole
 * payload. Non-empty actions or share strings add buttons that broadcast those strings to
 * NotificationPlobalReciever. Parsing and building errors are reported through ExceptionTask
 * instead of being thrown.
 */
package com.normevo.store183.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.normevo.store183.R;
import com.normevo.store183.activities.HandleNotificationActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import privaza.android.baselib.model.UserDetails;
import privaza.android.baselib.gcm.BaseGcmIntentService;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

public class GCMIntentService extends BaseGcmIntentService {
    private SharedPreferences preferences;
    private NotificationManager notificationManager;
    private ApiHelper appHelper;

    private Map<String, String> extras = new HashMap<String, String>();

    /**
     * A missing key leaves its field empty, so a payload holding only "message" still produces a
     * notification. The actions and share arguments are the button payloads, and either may be
     * empty to leave out its button.
     */
    @Override
    protected void showNotification(JSONObject payload, String actions, String share) {
        String msg = "";
        String title = "";
        String appFeatureId = "";
        String appName = getResources().getString(R.string.app_name);
        String id = "";
        try {
            if (payload.has("app_feature_id")) {
                appFeatureId = payload.getString("app_feature_id");
            }
            if (payload.has("notification_id")) {
                id = payload.getString("notification_id");
            }

            if (payload.has("message")) {
                msg = payload.getString("message");
            }

            if (payload.has("trigger_id")) {
                payload.getString("trigger_id");
            }

            if (payload.has("title")) {
                title = payload.getString("title");
            } else title = "";

            if (payload.has("feature_id")) {
                payload.getString("feature_id");
            }
        } catch (final Exception e) {
            // A bad field stops parsing at that point, but the notification is still built from
            // whatever was read before it.
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
        // Example: title "Sale" and message "Today only" give the text "Sale\nToday only"; with no
        // title the message is shown unchanged.
        if (!TextUtils.isEmpty(title)) {
            msg = title + "\n" + msg;
        }
        Log.d("GCMBaseIntentService", "Preparing to send notification...: " + appFeatureId + "msg " + msg);
        // Both this master switch and the sound setting below default to true, so an install that
        // never saved them shows notifications with sound.
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        boolean notificationsEnabled = preferences.getBoolean("notification", true);
        if (notificationsEnabled) {
            appHelper = ApiHelper.getInstance(this);
            // Each reload runs only when one of its values is empty, so an already loaded session
            // or config is not fetched again for every push.
            if (TextUtils.isEmpty(UserDetails.getUserId()) || TextUtils.isEmpty(UserDetails.getAccessToken())) {
                appHelper.loadUserDetails();
            }
            if (TextUtils.isEmpty(GlobalState.config.getBaseUrl()) || TextUtils.isEmpty(GlobalState.config.getApiKey()) || TextUtils.isEmpty(GlobalState.config.getAppId())) {
                appHelper.loadReviewClientDetails();
            }

            try {
                Intent intent = new Intent(this, HandleNotificationActivity.class);
                intent.putExtra("json", payload.toString());
                // CLEAR_TOP with SINGLE_TOP reuses a HandleNotificationActivity already at the top
                // instead of stacking another. NEW_TASK is required because a service, not an
                // activity, starts it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Masking to the low 28 bits keeps the cast result non-negative and makes the
                // request code change with time, so a new push does not reuse an earlier
                // notification's PendingIntent.
                int requestID = (int) (System.currentTimeMillis() & 0xfffffff);
                PendingIntent contentIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                Notification notification = null;
                // Above API level 15 the expanded BigTextStyle layout and the action buttons are
                // used; older devices get a plain notification with no buttons.
                if (Build.VERSION.SDK_INT > 15) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(
                            this).setSmallIcon(
                            R.drawable.push_notification_icon)
                            .setLargeIcon(
                                    BitmapFactory.decodeResource(
                                            getResources(),
                                            R.drawable.ic_launcher))
                            .setContentTitle(appName).setContentText(msg)
                            .setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

                    builder.setContentIntent(contentIntent);
                    if (!TextUtils.isEmpty(actions)) {
                        Intent callIntent = new Intent(this, NotificationPlobalReciever.class);
                        callIntent.putExtra("notification_value", actions);
                        callIntent.putExtra("notification_event", "CALL");
                        PendingIntent callActionIntent = PendingIntent.getBroadcast(this, requestID, callIntent, PendingIntent.FLAG_IMMUTABLE);
                        builder.addAction(R.drawable.call_new, "CALL",
                                callActionIntent);
                    }
                    if (!TextUtils.isEmpty(share)) {
                        Intent shareIntent = new Intent(this, NotificationPlobalReciever.class);
                        shareIntent.putExtra("notification_value", share);
                        shareIntent.putExtra("notification_event", "SHARE");
                        // This intent targets the same receiver as the CALL intent, and
                        // PendingIntent matching ignores extras. Pre-incrementing the request code
                        // stops it from returning the CALL PendingIntent along with its extras.
                        PendingIntent shareActionIntent = PendingIntent.getBroadcast(this, ++requestID, shareIntent, PendingIntent.FLAG_IMMUTABLE);

                        builder.addAction(R.drawable.call_new, "SHARE",
                                shareActionIntent);
                    }

                    notification = builder.build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // ONLY_ALERT_ONCE makes a repost under an ID that is already showing update
                    // that notification quietly instead of sounding again.
                    notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                    if (preferences.getBoolean("notificationSound", true)) {
                        notification.defaults |= Notification.DEFAULT_SOUND;
                    }
                    // The payload's notification_id wins when it parses as an int, so a later push
                    // with the same ID replaces the earlier notification. For example, "42" gives
                    // ID 42, while "abc" falls back to the helper's ID.
                    int notificationID = appHelper.getNotificationId();
                    if (!TextUtils.isEmpty(id)) {
                        try {
                            notificationID = Integer.parseInt(id);
                        } catch (Exception e) {
                        }
                    }

                    notificationManager.notify(notificationID, notification);
                } else {
                    // Uses the same flags, sound and ID rules as the branch above, without the
                    // big-text style or the buttons.
                    notification = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.push_notification_icon)
                            .setLargeIcon(
                                    BitmapFactory.decodeResource(
                                            getResources(),
                                            R.drawable.ic_launcher))
                            .setContentTitle(appName).setContentText(msg)
                            .setAutoCancel(true).setContentIntent(contentIntent).build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                    if (preferences.getBoolean("notificationSound", true)) {
                        notification.defaults |= Notification.DEFAULT_SOUND;
                    }
                    int notificationID = appHelper.getNotificationId();
                    if (!TextUtils.isEmpty(id)) {
                        try {
                            notificationID = Integer.parseInt(id);
                        } catch (Exception e) {
                        }
                    }
                    notificationManager.notify(notificationID, notification);
                }
            } catch (final Exception e) {
                new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }
        }
    }


}
