/*
 * Requests one product by id and replies to a Messenger with the caller's replyWhat code. fetch
 * appends the product's id to a base URL, and ApiClient calls back onSuccess or onFailure on this
 * object. On success the first entry of the reply's "products" array is parsed with ProductParser
 * and sent under a string-resource key with REQUEST_STATUS true. An empty array, a parse error or
 * a request failure each reply with REQUEST_STATUS false.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import ecommerce.privaza.shopify.StringResourceIds;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.ProductParser;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

/**
 * Product details API call class returns product detail for a particular product
 */
public class SingleProductRequest extends ResponseHandler {
    private Messenger messenger = null;
    private Context context = null;

    /**
     * Only its id is read, to build the request URL.
     */
    private Product product;
    private int replyWhat;
    private Utility utility;

    public SingleProductRequest(int replyWhat, Messenger messenger, Context context,
            Product product) {
        this.replyWhat = replyWhat;
        this.messenger = messenger;
        this.context = context;
        this.product = product;
        utility =  Utility.getInstance(context);
    }

    /**
     * Method to make get product details call
     */
    public void fetch() {
        ApiClient client = new ApiClient(this);
        String url = utility.getURL(17);
        // With no product, the base URL is requested without an id.
        if (product != null) {
            url += product.getId();
            Log.d("Url", url);
        }
        client.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        client.get(url);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // Building and sending the reply are both wrapped, and errors go to ExceptionTask instead
        // of being thrown back to ApiClient.
        try {
            Message msg = Message.obtain(null, replyWhat);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", false);
            msg.setData(data);
            messenger.send(msg);
        } catch (Exception e1) {
            new ExceptionTask(context, e1, GlobalState.config.getAppId(), "",
                    getClass().getSimpleName());
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            String responseStr = new String(response);
            Log.d("appdebug", "SingleProduct response \n" + responseStr);
            ProductParser productParser = new ProductParser(context);

            JSONObject obj = new JSONObject(responseStr);
            // getJSONArray throws if "products" is missing, which ends in the outer catch and a
            // failure reply.
            JSONArray array = obj.getJSONArray("products");
            // Parsing products
            if (array.length() == 0) {
                // no product found
                try {
                    Message msg = Message.obtain(null, replyWhat);
                    Bundle data = new Bundle();
                    data.putBoolean("REQUEST_STATUS", false);
                    msg.setData(data);
                    messenger.send(msg);
                } catch (Exception e) {
                    new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
                            getClass().getSimpleName());
                }
            } else {
                Product aProduct =
                        productParser.parseProduct(array.getJSONObject(0));
                Message msg = Message.obtain(null, replyWhat);
                Bundle data = new Bundle();
                data.putBoolean("REQUEST_STATUS", true);
                // The product is stored under the key from the list string resource.
                data.putSerializable(context.getString(StringResourceIds.list),
                        aProduct);
                msg.setData(data);
                messenger.send(msg);
            }
        } catch (Exception e) {
            new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
                    getClass().getSimpleName());
            // After the exception is reported to ExceptionTask, the failure reply is sent, so an
            // exception still produces a reply.
            onFailure(statusCode, headers, response, e);
        }
    }
}
