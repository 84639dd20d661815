/*
 * Fetches a JSON document with basic auth, saves the raw body in the app's private
 * SharedPreferences and replies to a Messenger with a Message whose what code is 38. fetchPolicies
 * starts the call, and ApiClient then calls back onSuccess or onFailure on this object, which is
 * passed in as the handler. On success the body is saved under "POLICIES_RESPONSE" and its
 * "policies" array is sent as a string under "TAG" with REQUEST_STATUS true. A body without that
 * array, or an error reply, gets REQUEST_STATUS false.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.shopify.common.Utility;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

public class PolicyRequest extends ResponseHandler {
    /**
     * Receives every reply built in onSuccess and onFailure.
     */
    private Messenger messenger = null;
    private Context context = null;
    private Utility utility;

    public PolicyRequest(Messenger messenger, Context context) {
        this.messenger = messenger;
        this.context = context;
        utility =  Utility.getInstance(context);
    }

    public void fetchPolicies() {
        ApiClient apiCall = new ApiClient(this);
        // Credentials from the shared Utility instance are attached before the request is issued.
        apiCall.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        apiCall.get(utility.getURL(12));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // The error body is only logged, and the reply carries nothing but REQUEST_STATUS false.
        if (errorResponse != null)
            Log.d("OnFailure", new String(errorResponse));

        Message msg = Message.obtain(null, 38);
        Bundle data = new Bundle();
        data.putBoolean("REQUEST_STATUS", false);
        msg.setData(data);
        try {
            // A RemoteException means the reply could not be delivered, and it is only printed.
            messenger.send(msg);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            String responseStr = new String(response);
            // An empty body is answered as a failure.
            if (!TextUtils.isEmpty(responseStr)) {
                Message msg = Message.obtain(null, 38);
                Bundle data = new Bundle();
                // extractPolicies saves the raw body before it parses, so the body is saved even
                // when the reply ends up marked as failed.
                String objStr = extractPolicies(responseStr);
                if (!TextUtils.isEmpty(objStr)) {
                    data.putBoolean("REQUEST_STATUS", true);
                    data.putString("TAG", objStr);
                } else {
                    data.putBoolean("REQUEST_STATUS", false);
                }
                msg.setData(data);
                messenger.send(msg);
            } else {
                // The same failure reply as for an error response is sent, with a null Throwable.
                onFailure(statusCode, headers, response, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String extractPolicies(String responseStr) {
        SharedPreferences prefs =
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // The old entry is removed and committed first, and the new body is then written and
        // committed in a second step.
        edit.remove("POLICIES_RESPONSE").commit();
        edit.putString("POLICIES_RESPONSE", responseStr);
        edit.commit();
        JSONArray array = null;
        try {
            JSONObject obj = new JSONObject(responseStr);
            if (obj.has("policies")) {
                // Only the array is returned, serialized back to text; for example
                // {"policies":[...]} yields "[...]".
                array = obj.getJSONArray("policies");
                return array.toString();
            }
        } catch (Exception e) {
            // Malformed JSON is handed to ExceptionTask and the method falls through to null,
            // which onSuccess reports as REQUEST_STATUS false.
            new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
                    getClass().getSimpleName());
        }
        return null;
    }
}
