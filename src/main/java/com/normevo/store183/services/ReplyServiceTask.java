/*
 * Runs one form POST on its own thread and, when a reply messenger is given, answers with the what
 * code it was built with: 1 here and 41 for the analytics subclass. The body carries the app name
 * and, when present, the id. The headers carry the app id, API key, platform and code version.
 * Subclasses see the answer through onAnswer before the reply is built.
 */
package com.normevo.store183.services;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.normevo.store183.callbacks.AppServiceBridge;

import org.json.JSONObject;

import java.net.URLEncoder;

import privaza.android.baselib.model.HttpResult;
import privaza.android.baselib.network.AnalyticsHelper;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

/**
 * Message 1: asks the backend at the stored base URL for the app configuration and replies to
 * the sender with what 1 {REQUEST_STATUS, RESPONSE}. RESPONSE is the backend's JSON as sent, also
 * for an error status (expired, update needed), so the splash screen can act on it.
 */
public class ReplyServiceTask extends Thread {

    private final Messenger replyTo;
    final Context context;
    private final JSONObject appDetails;
    private final String id;
    private final String action;
    private final int what;

    public ReplyServiceTask(Messenger replyTo, Context context, JSONObject appDetails) {
        this(replyTo, context, appDetails, null);
    }

    public ReplyServiceTask(Messenger replyTo, Context context, JSONObject appDetails, String id) {
        this(replyTo, context, appDetails, id, "app-config", 1);
    }

    ReplyServiceTask(Messenger replyTo, Context context, JSONObject appDetails, String id, String action, int what) {
        this.replyTo = replyTo;
        this.context = context;
        this.appDetails = appDetails;
        this.id = id;
        this.action = action;
        this.what = what;
    }

    @Override
    public void run() {
        boolean success = false;
        String response = "";
        try {
            String url = AppServiceBridge.getInstance(context).getBaseUrl();
            // With no stored base URL, nothing is requested and the reply carries false with an
            // empty RESPONSE.
            if (!TextUtils.isEmpty(url)) {
                ContentValues headers = new ContentValues();
                headers.put("App-Id", appDetails.optString("app_id"));
                headers.put("Api-Key", appDetails.optString("api_key"));
                headers.put("Platform", "ANDROID");
                headers.put("Code-Version", GlobalState.config.getCodeVersion());
                String body = "app_name=" + URLEncoder.encode(appDetails.optString("app_name"), "UTF-8");
                if (!TextUtils.isEmpty(id)) {
                    body = body + "&id=" + URLEncoder.encode(id, "UTF-8");
                }
                // The action is appended directly to the base URL, with no separator added.
                HttpResult result = AnalyticsHelper.getInstance(context).request(url + action,
                        "application/x-www-form-urlencoded", "POST", "", body, headers);
                response = result.getBody();
                // A 200 status with an empty body counts as a failure.
                success = result.getStatusCode() == 200 && !TextUtils.isEmpty(response);
                // onAnswer runs on this worker thread. If it throws, the reply still carries the
                // status and body already set.
                onAnswer(success, response);
            }
        } catch (Exception e) {
            // After a failure is reported, the reply still goes out with whatever was set before
            // it: false and empty if the request itself failed.
            new ExceptionTask(context, e, appDetails.optString("app_id"), appDetails.optString("api_key"), "").execute();
        }
        Bundle data = new Bundle();
        data.putBoolean("REQUEST_STATUS", success);
        data.putString("RESPONSE", response);
        // The reply's what matches the code this task was built for, so one handler can tell
        // replies 1 and 41 apart.
        Message reply = Message.obtain(null, what);
        reply.setData(data);
        try {
            // Without a messenger, the task only makes the request and runs onAnswer; no reply is
            // sent.
            if (replyTo != null) {
                replyTo.send(reply);
            }
        } catch (Exception e) {
            new ExceptionTask(context, e, appDetails.optString("app_id"), appDetails.optString("api_key"), "").execute();
        }
    }

    /**
     * Called with the backend's answer before the reply is sent.
     */
    void onAnswer(boolean success, String response) {
    }
}
