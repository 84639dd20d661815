/*
 * Fetches shop data and saves the raw body in the app's private SharedPreferences under
 * "SHOP_RESPONSE". It then derives a currency display format from the shop's "money_format",
 * stores that in GlobalState.config, and replies to a Messenger with what code 9. fetch starts the
 * call, and ApiClient calls back onSuccess or onFailure on this object. Replies carry only
 * REQUEST_STATUS.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.shopify.StringResourceIds;
import ecommerce.privaza.shopify.common.Utility;

import org.apache.http.Header;
import org.json.JSONObject;

import privaza.android.baselib.network.ApiClient;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

public class ShopInfoRequest extends ResponseHandler {
    private Messenger messenger = null;
    private Context context = null;
    private Utility utility;

    public ShopInfoRequest(Messenger messenger, Context context) {
        this.messenger = messenger;
        this.context = context;
        utility =  Utility.getInstance(context);
    }

    public void fetch() {
        ApiClient apiCall = new ApiClient(this);
        apiCall.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        apiCall.get(utility.getURL(9));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        if (errorResponse != null)
            Log.d("OnFailure", new String(errorResponse));

        // The failure reply holds only REQUEST_STATUS false; the error body is logged, not passed
        // on.
        Message msg = Message.obtain(null, 9);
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
            // An empty body is answered as a failure.
            if (!TextUtils.isEmpty(responseStr)) {
                // Saving happens before the reply, so the stored body and currency format are
                // already written when the success message is sent.
                saveShop(responseStr);
                Message msg = Message.obtain(null, 9);
                Bundle data = new Bundle();
                // This stays true even if the currency format could not be parsed, since saveShop
                // handles its own errors.
                data.putBoolean("REQUEST_STATUS", true);
                msg.setData(data);
                messenger.send(msg);
            } else {
                onFailure(statusCode, headers, response, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * commit writes synchronously, and the currency format is derived only after the raw body is
     * stored.
     */
    private void saveShop(String responseStr) {
        try {
            SharedPreferences prefs =
                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("SHOP_RESPONSE", responseStr);
            edit.commit();

            // Errors in the currency step are caught inside saveCurrencyFormat, so the raw body
            // stays saved either way.
            saveCurrencyFormat(responseStr);
        } catch (Exception e) {
            new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
                    getClass().getSimpleName());
        }
    }

    /**
     * Reads shop.money_format, turns HTML entities into plain text with Html.fromHtml, trims it
     * and replaces its {{...}} placeholder. An empty body or a missing "shop" key leaves the
     * stored format unchanged.
     */
    public void saveCurrencyFormat(String responseStr) {
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(responseStr);
                obj = obj.getJSONObject("shop");
                if (obj.has("money_format")) {
                    responseStr = Html.fromHtml(obj.getString("money_format")).toString();
                    responseStr = formatMoney(responseStr.trim());
                    // formatMoney returns null when the format has no "{{", and that null is
                    // stored as well.
                    GlobalState.config.setCurrencyFormat(responseStr);
                }
            } catch (Exception e) {
                new ExceptionTask(context, e, GlobalState.config.getAppId(), "",
                        getClass().getSimpleName());
            }
        }
    }

    private String formatMoney(String moneyFormat) {
        String format = null;
        String currencyFormat = null;
        if (moneyFormat.contains("{{")) {
            // The placeholder runs from the first "{{" through the first "}}"; for example in "$
            // {{amount}} USD" it is "{{amount}}".
            format = moneyFormat.substring(moneyFormat.indexOf("{{"), moneyFormat.indexOf("}}") + 2);
            // The replacement string depends on whether the placeholder contains the
            // amount_no_decimals resource text, and the surrounding text, such as a currency sign,
            // is kept.
            if (format.contains(context.getString(StringResourceIds.amount_no_decimals))) {
                currencyFormat = moneyFormat.replace(format,
                        context.getString(StringResourceIds.plobal_currency_format_integer));
            } else {
                currencyFormat = moneyFormat.replace(format,
                        context.getString(StringResourceIds.plobal_currency_format));
            }
        }
        return currencyFormat;
    }
}
