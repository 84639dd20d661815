/*
 * Requests the smart collection list and lets SmartCollectionParser parse it and store the result
 * through AppState. It then replies to a Messenger with the caller's replyWhat code and
 * REQUEST_STATUS. fetch starts the call, and ApiClient calls back onSuccess or onFailure on this
 * object.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ecommerce.privaza.shopify.common.Utility;

import org.apache.http.Header;

import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.network.ResponseHandler;

public class SmartCollectionRequest extends ResponseHandler {
    private Messenger messenger = null;
    /**
     * Package-private so that SmartCollectionParser can read it through owner.
     */
    Context context = null;
    private boolean forceRefresh = false;
    private int replyWhat;
    private Utility utility;

    public SmartCollectionRequest(int what, Messenger messenger, Context context) {
        this.replyWhat = what;
        this.messenger = messenger;
        this.context = context;
        utility =  Utility.getInstance(context);
    }

    public SmartCollectionRequest(int replyWhat, Messenger messenger, Context context,
            boolean forceRefresh) {
        this(replyWhat, messenger, context);
        this.forceRefresh = forceRefresh;
    }

    public void fetch() {
        ApiClient apiCall = new ApiClient(this);
        apiCall.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        apiCall.get(utility.getURL(1));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        Log.i("shopify", "Failed to get the smart collection");

        // The failure reply carries only REQUEST_STATUS false; the status code and the error are
        // not passed on.
        Message msg = Message.obtain(null, replyWhat);
        Bundle data = new Bundle();
        data.putBoolean("REQUEST_STATUS", false);
        msg.setData(data);
        try {
            messenger.send(msg);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            String responseStr = new String(response);
            SmartCollectionParser parser = new SmartCollectionParser(this, responseStr);
            // parseAndStore catches its own JSON errors, so a malformed body still gets a
            // REQUEST_STATUS true reply.
            parser.parseAndStore();

            Message msg = Message.obtain(null, replyWhat);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", true);
            msg.setData(data);
            messenger.send(msg);
        } catch (Exception e) {
            // Only an exception such as a null body or a failed send lands here; it is printed and
            // no reply is sent.
            e.printStackTrace();
        }
    }
}
