/*
 * Applies a coupon code to the cart as one authorized JSON PUT on a background thread. The result
 * is then routed back to the CouponHandler on the main thread.
 */
package ecommerce.plobalapps.zepo.cart;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import privaza.android.baselib.network.AnalyticsHelper;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

class CouponTask extends AsyncTask<String, Void, privaza.android.baselib.model.HttpResult> {

	final CouponHandler handler;
	
	CouponTask(CouponHandler handler) {
		this.handler = handler;
	}

	@Override
	protected privaza.android.baselib.model.HttpResult doInBackground(final String... params) {

		privaza.android.baselib.model.HttpResult result = null;
		try {
			String subUrl = handler.utility.getCouponSubURL();
			String url = handler.utility.getBaseUrl() + subUrl;
			
		
			JSONObject couponJSON = new JSONObject();
			// The body holds only the couponCode field, and the same sub-URL is used for both the
			// address and the signature.
			couponJSON.put("couponCode", handler.couponCode);
			String authorization = handler.utility.getAuthorization("PUT", subUrl);
			AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(handler.context);
			
			result = analyticsHelper.request(url, "application/json", "PUT", authorization,
				couponJSON.toString());
			
		} catch (Exception e) {
			// An exception here leaves result null, which onPostExecute reports as a failure.
			new ExceptionTask(handler.context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName());

		}
		return result;
	}

	@Override
	protected void onPostExecute(privaza.android.baselib.model.HttpResult result) {
		super.onPostExecute(result);

		try {
			if (result != null) {
				Log.d("appdebug", "Coupoun Code response \n" + result.getBody());
				// A status of 400 or above sends the server body to reportFailure, which shows the
				// first entry of its messages array or else a default text.
				if (result.getStatusCode() >= 400) {
					handler.reportFailure(result.getBody());
				} else {
					handler.handleResponse(result.getBody());
				}
			} else {

				// A null result is passed on as an empty body, so reportFailure falls back to its
				// default text.
				handler.reportFailure("");

			}
		} catch (Exception e) {
			new ExceptionTask(handler.context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName());
		}
	}

}
