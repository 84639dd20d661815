package com.normevo.store183.services;

import android.content.Context;
import android.os.Messenger;

import org.json.JSONObject;

/**
 * Message 41, the second launch request: asks the backend for the app's analytics settings with
 * the same app details and replies with what 41 {REQUEST_STATUS, RESPONSE}. A good answer is kept
 * under GOOGLE_ANALYTICS_RESPONSE, where ApiHelper reads the tracking ids and enabled screens.
 */
public class AlternativeServiceTask extends ReplyServiceTask {

    public AlternativeServiceTask(Messenger replyTo, Context context, JSONObject appDetails) {
        this(replyTo, context, appDetails, null);
    }

    public AlternativeServiceTask(Messenger replyTo, Context context, JSONObject appDetails, String id) {
        // Only the action path and reply code differ from message 1; headers and body are built
        // the same way.
        super(replyTo, context, appDetails, id, "app-analytics", 41);
    }

    @Override
    void onAnswer(boolean success, String response) {
        if (success) {
            // A failed answer leaves the previous settings stored. commit() writes synchronously,
            // which suits this worker thread.
            context.getSharedPreferences(context.getPackageName(), 0).edit()
                    .putString("GOOGLE_ANALYTICS_RESPONSE", response).commit();
        }
    }
}
