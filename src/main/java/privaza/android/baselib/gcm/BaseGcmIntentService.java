package privaza.android.baselib.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives a push message: its extras become the JSON payload (app_feature_id, notification_id,
 * message, title, ...), the "actions" extra is the number for the CALL button and the "share"
 * extra the text for the SHARE button; subclasses build the notification from them.
 */
public abstract class BaseGcmIntentService extends IntentService {

    public BaseGcmIntentService() {
        super("BaseGcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one without extras, shows no notification.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    // Every value is stored as its toString form, so numbers and booleans reach
                    // the payload as strings. Null values are left out.
                    payload.put(key, value.toString());
                }
            }
        } catch (JSONException e) {
            Log.e("BaseGcmIntentService", "Unreadable push extras", e);
            // Any JSON error drops the whole message rather than showing a partial notification.
            return;
        }
        // A missing "actions" or "share" extra is passed as "", never null. Both also stay in the
        // payload.
        showNotification(payload, extras.getString("actions", ""), extras.getString("share", ""));
    }

    protected abstract void showNotification(JSONObject payload, String actions, String share);
}
