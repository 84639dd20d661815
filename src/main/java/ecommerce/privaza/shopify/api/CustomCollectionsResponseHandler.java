/*
 * Requests the custom collections with basic auth and answers the caller through a Messenger. The
 * reply is a Message whose what is the code passed to the constructor and whose data holds a
 * REQUEST_STATUS boolean. On success the body is first handed to CustomCollectionsParser, which
 * writes into AppState, and then a true status is sent. On failure only a false status is sent.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import ecommerce.privaza.shopify.common.Utility;

import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.network.ResponseHandler;

import org.apache.http.Header;

public class CustomCollectionsResponseHandler extends ResponseHandler {
	
	private int messageWhat;
	private Messenger replyMessenger = null;
	/**
	 * Package-visible so CustomCollectionsParser can read it through its owner.
	 */
	Context context = null;
	private boolean forceRefresh=false;
	private Utility utility;
	
	public CustomCollectionsResponseHandler(int msgWhat, Messenger replyTo,
			Context context) {
		super();
		this.messageWhat = msgWhat;
		this.replyMessenger = replyTo;
		this.context = context;
		utility = Utility.getInstance(this.context);
	}
	

	public CustomCollectionsResponseHandler(int msgWhat, Messenger replyTo,
			Context context, boolean forceRefresh) {
		this(msgWhat,replyTo,context);
		this.forceRefresh=forceRefresh;
	}



	public void fetchCustomCollections() {
		ApiClient asyncClient = new ApiClient(this);
		asyncClient.setBasicAuth(utility.getApp_api_key(),utility.getApp_token());
		// The answer arrives later through onSuccess or onFailure on this handler, which was
		// passed to ApiClient above.
		asyncClient.get(utility.getURL(6));
	}
	
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		android.util.Log.i("shopify", "Failed to get the custom collection");
		Message msg = Message.obtain(null, messageWhat);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", false);
		msg.setData(data);
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			
			// Decoded with the platform default charset.
			String response = new String(responseBody);
			//and than parse it
			new CustomCollectionsParser(this, response).saveCustomCollections();
			Message msg = Message.obtain(null, messageWhat);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);
			msg.setData(data);
			replyMessenger.send(msg);
		}catch (Exception e1) {
			e1.printStackTrace();
		
		}	
	}
}
