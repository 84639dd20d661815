package ecommerce.plobalapps.zepo;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import privaza.android.baselib.model.HttpResult;
import privaza.android.baselib.network.AnalyticsHelper;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

/**
 * Sends a {@link ZepoHandler}'s request off the main thread and hands the reply back to it on the
 * main thread, keeping the session code a reply carries first.
 */
class ZepoTask extends AsyncTask<Void, Void, HttpResult> {

	final ZepoHandler handler;

	ZepoTask(ZepoHandler handler) {
		this.handler = handler;
	}

	@Override
	protected HttpResult doInBackground(Void... params) {
		try {
			// Only subUrl is signed; the query and the body are left out of the Authorization.
			String url = handler.utility.getBaseUrl() + handler.subUrl + handler.query();
			String authorization = handler.utility.getAuthorization(handler.method, handler.subUrl);
			return AnalyticsHelper.getInstance(handler.context).request(url, "application/json", handler.method,
					authorization, handler.body());
		} catch (Exception e) {
			// The null result is then handled as a failure, so the screen still gets
			// REQUEST_STATUS false.
			new ExceptionTask(handler.context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName()).execute();
			return null;
		}
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		super.onPostExecute(result);
		// Status 0 means the server could not be reached; 400 and above carry the server's messages.
		if (result == null || result.getStatusCode() == 0 || result.getStatusCode() >= 400) {
			handler.handleFailure(result == null ? "" : result.getBody());
			return;
		}
		Log.d("appdebug", handler.subUrl + " response \n" + result.getBody());
		try {
			JSONObject response = new JSONObject(result.getBody());
			// Stored before handleResponse runs, so the code is kept even when parsing the reply
			// throws.
			handler.utility.storeResultCode(response.optString("resultCode"));
			handler.handleResponse(response);
		} catch (Exception e) {
			new ExceptionTask(handler.context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName()).execute();
			// Any parse or handling error answers with the api_failure text, because an empty body
			// cannot be read as JSON.
			handler.handleFailure("");
		}
	}
}
