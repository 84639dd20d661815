/*
 * Asks the server to empty the cart with one authorized PUT on a background thread. On the main
 * thread, the EmptyCartHandler then either clears the local cart or reports the failure.
 */
package ecommerce.plobalapps.zepo.cart;

import android.os.AsyncTask;
import android.util.Log;

import privaza.android.baselib.network.AnalyticsHelper;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

class EmptyCartTask extends AsyncTask<String, Void, privaza.android.baselib.model.HttpResult> {

	final EmptyCartHandler handler;
	
	
	EmptyCartTask(EmptyCartHandler handler) {
		this.handler = handler;
	}

	@Override
	protected privaza.android.baselib.model.HttpResult doInBackground(final String... params) {

		privaza.android.baselib.model.HttpResult result = null;
		try {
			String subUrl = handler.utility.getURLEmptyCart();
			String url = handler.utility.getBaseUrl() + subUrl;
			
			String authorization = handler.utility.getAuthorization("PUT", subUrl);
			AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(handler.context);
			
			// The request carries an empty body, so the signed sub-URL alone tells the server what
			// to do.
			result = analyticsHelper.request(url, "application/json", "PUT", authorization,
				"");
			
		} catch (Exception e) {
			new ExceptionTask(handler.context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName());

		}
		return result;
	}

	@Override
	protected void onPostExecute(privaza.android.baselib.model.HttpResult result) {
		super.onPostExecute(result);

		try {
			if (result != null) {
				Log.d("appdebug", "EmptyCart response \n" + result.getBody());
				// Statuses of 400 and above fail; the handler's failure reply ignores the body and
				// sends only REQUEST_STATUS false.
				if (result.getStatusCode() >= 400) {
					handler.reportFailure(result.getBody());
				} else {
					handler.handleResponse(result.getBody());
				}
			} else {

				// A null result, as left by an exception in doInBackground, is reported as a
				// failure.
				handler.reportFailure("");

			}
		} catch (Exception e) {
			new ExceptionTask(handler.context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName());
		}
	}

}
