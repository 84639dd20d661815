/*
 * Sends one add-to-cart or quantity-update request for the handler's cart item and hands the
 * outcome back to that handler. The body is built from the item's selected variant on a background
 * thread and sent as an authorized JSON PUT. On the main thread, the result's status then decides
 * whether the handler parses the response or reports a failure. The task reads the handler's
 * fields (utility, cartItem, quantity, context) directly and keeps no state of its own.
 */
package ecommerce.plobalapps.zepo.cart;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import privaza.android.baselib.network.AnalyticsHelper;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

class AddToCartTask extends AsyncTask<String, Void, privaza.android.baselib.model.HttpResult> {

	final AddToCartHandler handler;
	
	AddToCartTask(AddToCartHandler handler) {
		this.handler = handler;
	}

	@Override
	protected privaza.android.baselib.model.HttpResult doInBackground(final String... params) {

		privaza.android.baselib.model.HttpResult result = null;
		try {
			// The same sub-URL is used for the full address and for signing the request, so the
			// signature matches the path that is called.
			String subUrl = handler.utility.getAddToCartSubURL();
			String url = handler.utility.getBaseUrl() + subUrl;
			
			
				JSONObject addToCartJSON = new JSONObject();
				try {
				
					if (handler.cartItem != null) {


                        privaza.android.baselib.model.Product product = handler.cartItem.getProduct();
                        // getVariantIndex picks which of the product's variants the item refers
                        // to; an index out of range throws and is caught below.
                        final privaza.android.baselib.model.ProductVariant variant = product.getVariants().get(handler.cartItem.getVariantIndex());

                        String code = "";
                        String productOptionId = "";

                        // Without real options the product's own code is sent; otherwise the last option's
                        if(variant.getOptions() == null || variant.getOptions().size() == 0 || variant.getOptions().get(0).getName().equalsIgnoreCase("Title"))
                        {
                            // Example: options [Size, Color] give Color's code and id; no options,
                            // or a first option named Title in any case, give the product code and
                            // leave the option id empty.
                            code = product.getCode();
                        }
                        else {
                            code = variant.getOptions().get(variant.getOptions().size() - 1).getCode();
                            productOptionId = variant.getOptions().get(variant.getOptions().size() - 1).getId();
                        }


                        addToCartJSON.put("code",code);
                        addToCartJSON.put("productId", product.getId());

                        // An empty option id falls back to the product id, so productOptionId is
                        // present whenever an item exists.
                        if(!TextUtils.isEmpty(productOptionId))
                            addToCartJSON.put("productOptionId", productOptionId);
                        else
                            addToCartJSON.put("productOptionId", product.getId());

                        // Quantity comes from the handler rather than from the cart item and is
                        // sent as a string.
                        addToCartJSON.put("quantity", String.valueOf(handler.quantity));
						
					}


					
				} catch (Exception e) {
					// The request is still sent after this catch, with whichever fields were put
					// before the exception, or as {} when cartItem is null.
					new ExceptionTask(handler.context, e, "zepo", "", getClass().getSimpleName()).execute();
				}
				
				String authorization = handler.utility.getAuthorization("PUT", subUrl);
				AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(handler.context);
				
				// An exception here leaves result null, which onPostExecute handles as a failure.
				result = analyticsHelper.request(url, "application/json", "PUT", authorization,
					addToCartJSON.toString());
			
		} catch (Exception e) {
			new ExceptionTask(handler.context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName()).execute();
		}
		return result;
	}

	@Override
	protected void onPostExecute(privaza.android.baselib.model.HttpResult result) {
		super.onPostExecute(result);

		try {
			if (result != null) {
				Log.d("appdebug", "AddToCart response \n" + result.getBody());
				// Any status of 400 or above goes to reportFailure with the server body, whose
				// first messages entry becomes the text sent to the caller.
				if (result.getStatusCode() >= 400) {
					handler.reportFailure(result.getBody());
				} else {
					handler.handleResponse(result.getBody());
				}
			} else {

				// An empty body cannot be parsed as JSON, so the handler falls back to its default
				// failure text.
				handler.reportFailure("");
				
			}
		} catch (Exception e) {
			new ExceptionTask(handler.context, e, GlobalState.config.getAppName(), "", getClass().getSimpleName()).execute();
		}
	}

}
