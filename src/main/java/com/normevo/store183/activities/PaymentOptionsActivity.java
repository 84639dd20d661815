/*
 * Shows a checkout summary and lets the user pick a payment option. The delivery address and order
 * lines come from intent extras, and the item count comes from the cart in AppState. The option
 * list is requested once the base class reports the service bound. Each reply arrives in
 * handleResponse and is dispatched by its "TAG" value: the option list fills the adapter, and a
 * view-type reply opens the thank-you, web checkout or bank deposit screen. renderOrderItems
 * writes totalAmount and handleResponse reads it, passing it on as "payment_amount".
 * progressDialog is shown by onServiceBound and cancelled at the start of every response.
 */
package com.normevo.store183.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store183.R;
import com.normevo.store183.callbacks.AppServiceBridge;
import com.normevo.store183.view.CustomListView;
import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderSummaryItem;
import privaza.android.baselib.model.PaymentOption;
import privaza.android.baselib.network.NetworkHelper;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;

import java.util.ArrayList;

import org.json.JSONObject;

public class PaymentOptionsActivity extends BaseShopifyActivity {

    /**
     * Set from AppState.getInstance in updateItemCount, not in initViews.
     */
    private AppState cartHelper;

    /**
     * Wraps a PaymentOptionsHandler bound to this activity and is given as the reply target for
     * every request sent through sendRequest.
     */
    private Messenger messenger;
    PaymentOptionsAdapter paymentModeAdapter;
    NetworkHelper connectivityHelper;
    /**
     * Replaced in initViews by the list passed in the intent extra keyed by the R.string.list
     * text; each entry becomes one row in renderOrderItems.
     */
    private ArrayList<OrderSummaryItem> cartItems;
    /**
     * Rendered after cartItems with the same add or subtract rule, so its entries change
     * totalAmount too; initViews creates it empty.
     */
    ArrayList<OrderSummaryItem> extraItems;


    private TextView paymentAmountView, itemCountView, finalTotalView, deliveryToView, deliveryAddressView;
    private TextView cityView, stateView, countryView, mobileView;
    private LinearLayout orderItemsLayout;
    private CustomListView paymentModeListView;
    private Button payNowButton;
    /**
     * Signed sum of all rendered lines; it is reset on each renderOrderItems call and forwarded to
     * the next screen as "payment_amount".
     */
    private float totalAmount;
    private AppServiceBridge appSettings;
    /**
     * Not cancelable, so it stays up until handleResponse cancels it.
     */
    ProgressDialog progressDialog = null;
    private ArrayList<CartItem> cartItemList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Builds the messenger, dialog and adapter before reading the intent, so they exist even when
     * the intent data fails. If any address getter or cast throws, setListeners, updateItemCount
     * and renderOrderItems are all skipped and the exception goes to ExceptionTask, leaving the
     * list and Pay button without listeners.
     */
    private void initViews() {

        messenger = new Messenger(new PaymentOptionsHandler(this));
        appSettings = AppServiceBridge.getInstance(this);
        orderItemsLayout = (LinearLayout) findViewById(R.id.payment_options_order_details_items_LinearLayout);
        cartItems = new ArrayList<OrderSummaryItem>();
        extraItems = new ArrayList<OrderSummaryItem>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        setTitle(getString(R.string.title_payment_mode));
        connectivityHelper = NetworkHelper.getInstance(getApplicationContext());

        paymentAmountView = (TextView) findViewById(R.id.payment_amount_textview);
        itemCountView = (TextView) findViewById(R.id.item_count_textview);
        finalTotalView = (TextView) findViewById(R.id.order_final_total_value_textview);
        deliveryToView = (TextView) findViewById(R.id.delivery_to_textview);
        deliveryAddressView = (TextView) findViewById(R.id.delivery_to_address_textview);
        cityView = (TextView) findViewById(R.id.address_city_textview);
        stateView = (TextView) findViewById(R.id.address_state_textview);
        countryView = (TextView) findViewById(R.id.address_country_textview);
        mobileView = (TextView) findViewById(R.id.mobile_number_value_textview);
        paymentModeListView = (CustomListView) findViewById(R.id.layout_payment_mode_listview);
        payNowButton = (Button) findViewById(R.id.pay_now_button);

        // The adapter starts empty so the list view can be attached now; handleResponse later
        // replaces the options through setOptions.
        ArrayList<PaymentOption> tempPayments = new ArrayList<PaymentOption>();
        paymentModeAdapter = new PaymentOptionsAdapter(this, this, tempPayments);
        paymentModeListView.setAdapter(paymentModeAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // Both extra keys are string resource values, so the sending screen must use the
                // same resource text or these lookups return null.
                Address address = (Address) intent.getSerializableExtra(getString(R.string.add));
                cartItems = (ArrayList<OrderSummaryItem>) intent.getSerializableExtra(getString(R.string.list));
                deliveryToView.setText(address.getName());
                deliveryAddressView.setText(address.getAddressLine());
                cityView.setText(address.getCity());
                stateView.setText(address.getState());
                countryView.setText(address.getCountry() + " " + address.getPincode());
                mobileView.setText(address.getMobile());

                // Listeners are attached only after every address field has been bound without an
                // exception.
                setListeners();
                updateItemCount();
                renderOrderItems();
            } catch (Exception e) {
                new ExceptionTask(PaymentOptionsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                        this.getClass().getSimpleName()).execute();
            }
        }

    }


    /**
     * Sums getQuantity over the cart list held in AppState. For example, quantities 2 and 3 give
     * "5 Items". A null or empty list leaves the text view unchanged.
     */
    private void updateItemCount() {
        cartHelper = AppState.getInstance(this);
        cartItemList = cartHelper.getNavItems();

        try {
            if (cartItemList != null) {
                if (cartItemList.size() > 0) {
                    int count = 0;
                    for (int i = 0; i < cartItemList.size(); i++) {

                        try {
                            // If one item throws, it is reported and skipped, and the count keeps
                            // the sum of the others.
                            count = cartItemList.get(i).getQuantity() + count;
                        } catch (Exception e) {

                            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                                    this.getClass().getSimpleName())
                                    .execute();
                        }

                    }
                    itemCountView.setText(String.valueOf(count) + " Items");

                }
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute();

        }

    }

    /**
     * Clears the layout and zeroes totalAmount first, so calling it again rebuilds the rows
     * without duplicating them or adding to an old total. Example: subtotal 100.00 (addition),
     * discount 15.50 (not addition) and shipping 5.00 (addition) give 89.50, which both total
     * views show through formatPrice.
     */
    final void renderOrderItems() {
        orderItemsLayout.removeAllViews();
        totalAmount = 0f;

        LayoutInflater orderItemInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView itemName, itemValue;
        View orderItemsView;
        for (int i = 0; i < cartItems.size(); i++) {
            OrderSummaryItem checkoutItem = cartItems.get(i);
            // Inflated with no parent; the row is attached afterwards by addView.
            orderItemsView = orderItemInflater.inflate(R.layout.order_details_item, null);

            itemName = (TextView) orderItemsView.findViewById(R.id.order_details_item_name_textview);
            itemValue = (TextView) orderItemsView.findViewById(R.id.order_details_item_value_textview);
            itemName.setText(checkoutItem.getName());
            // String.format uses the default locale, so the decimal separator of this text follows
            // the device settings before formatPrice receives it.
            itemValue.setText(appSettings.formatPrice(String.format("%.02f", checkoutItem.getAmount())));

            if (checkoutItem.isAddition()) {
                // isAddition decides the sign: true adds the amount and false subtracts it, while
                // the row itself shows the unsigned amount.
                totalAmount += checkoutItem.getAmount();
            } else {
                totalAmount -= checkoutItem.getAmount();
            }
            orderItemsLayout.addView(orderItemsView);
        }
        // extra order lines
        for (int j = 0; j < extraItems.size(); j++) {
            OrderSummaryItem checkoutItem = extraItems.get(j);
            orderItemsView = orderItemInflater.inflate(R.layout.order_details_item, null);

            itemName = (TextView) orderItemsView.findViewById(R.id.order_details_item_name_textview);
            itemValue = (TextView) orderItemsView.findViewById(R.id.order_details_item_value_textview);
            itemName.setText(checkoutItem.getName());
            itemValue.setText(appSettings.formatPrice(String.format("%.02f", checkoutItem.getAmount())));

            if (checkoutItem.isAddition()) {
                totalAmount += checkoutItem.getAmount();
            } else {
                totalAmount -= checkoutItem.getAmount();
            }
            orderItemsLayout.addView(orderItemsView);
        }
        // The final-total view and the payment-amount view always show the same formatted value.
        finalTotalView.setText(appSettings.formatPrice(String.format("%.02f", totalAmount)));
        paymentAmountView.setText(appSettings.formatPrice(String.format("%.02f", totalAmount)));
    }

    private void setListeners() {
        // The item listener and the pay listener each receive this activity.
        paymentModeListView.setOnItemClickListener(new PaymentOptionsItemClickListener(this));
        payNowButton.setOnClickListener(new PaymentOptionsPayListener(this));
    }


    /**
     * Not cancelable, so the user must choose RETRY or BACK. It is shown for no connection, a
     * failed options request, and a failed view-type request.
     */
    public void showErrorDialog(String errorMessage) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(errorMessage).setPositiveButton("RETRY", new PaymentOptionsRetryListener(this)).setNegativeButton(
                "BACK", new PaymentOptionsCancelListener(this));
        final AlertDialog alert = alertDialogBuilder.create();

        alert.show();

    }

    /**
     * Asks the user to confirm the chosen option. Only the positive button carries paymentObject,
     * through PaymentOptionsConfirmListener.
     */
    void confirmPayment(PaymentOption paymentObject) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure you wish to pay via " + paymentObject.getName() + "?");

        alertDialogBuilder.setPositiveButton(getString(R.string.yes_button), new PaymentOptionsConfirmListener(this, paymentObject))
                .setNegativeButton("CANCEL", new PaymentOptionsDismissListener(this));

        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Sends the options request only when NetworkHelper reports a connection, otherwise it shows
     * the retry dialog. The "TAG" value set here is the R.string.list text, which handleResponse
     * compares against to pick the option-list branch.
     */
    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        if (connectivityHelper.isConnected()) {
            progressDialog.setTitle(getResources().getString(R.string.loading_payment_options));
            progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
            progressDialog.show();
            Bundle data = new Bundle();
            data.putSerializable("TAG", getResources().getString(R.string.list));
            sendRequest(26, data);
        } else {
            showErrorDialog(getResources().getString(R.string.internet_unavailble));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        settings.trackScreen(getString(R.string.payment_option_screen));
    }

    /**
     * Every request goes out with this activity's messenger as the reply target.
     */
    public void sendRequest(int clientCall, Bundle data) {
        sendToService(clientCall, data, messenger);
    }

    /**
     * Cancels the progress dialog before anything else, so it closes on every branch, including
     * failures. A missing "TAG" throws at equalsIgnoreCase and is reported by the outer catch, and
     * in that case nothing is shown to the user.
     */
    void handleResponse(Message msg) {
        progressDialog.cancel();
        try {

            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            String TAG = data.getString("TAG");
            if (TAG.equalsIgnoreCase(getString(R.string.list))) {
                if (status) {
                    // The list is read with the same resource text that served as the tag. A null
                    // or empty list keeps the adapter's current options.
                    ArrayList<PaymentOption> paymentModeList = (ArrayList<PaymentOption>) data.getSerializable(getResources().getString(R.string.list));
                    if (paymentModeList != null) {
                        if (paymentModeList.size() > 0)
                            paymentModeAdapter.setOptions(paymentModeList);
                    }
                } else {
                    showErrorDialog(getResources().getString(R.string.api_failure));
                }
            } else if (TAG.equalsIgnoreCase(getString(R.string.get_view_type))) {
                if (status) {
                    String res = data.getString(getString(R.string.get_view_type));
                    String orderId = data.getString("orderId");
                    // Cash on delivery: finish is called before startActivity, so this screen
                    // leaves the back stack and Back from the thank-you screen does not return
                    // here.
                    if (res.equalsIgnoreCase(getString(R.string.thank_you))) {
                        settings.trackEvent(getString(R.string.category_payment), getString(R.string.action_payment_option),
                                getString(R.string.cash_on_delivery) + "_" + orderId, 0L);
                        Intent thankYouIntent = new Intent(PaymentOptionsActivity.this, ThankYouActivity.class);
                        thankYouIntent.putExtra("payment_amount", totalAmount);
                        thankYouIntent.putExtra("orderId", orderId);
                        finish();
                        startActivity(thankYouIntent);
                    } else if (res.equalsIgnoreCase(getString(R.string.get_url))) {
                        try {
                            String url = data.getString(getString(R.string.get_url));
                            // Builds the feature description that MainActivityContainer reads from
                            // "feature_details": a fixed name and container id, the checkout URL,
                            // the optional param, and the app info. This activity is not finished,
                            // so Back returns here.
                            JSONObject mainObject = new JSONObject();
                            mainObject.put("feature_name", "Checkout");
                            mainObject.put("container_id", "1");
                            JSONObject attribObj = new JSONObject();
                            attribObj.put("webview_url", url);
                            // param is copied only when the reply contains it, so elements_json
                            // may hold just webview_url.
                            if (data.containsKey(getString(R.string.param))) {
                                attribObj.put(getString(R.string.param), data.getString(getString(R.string.param)));
                            }
                            mainObject.put("elements_json", attribObj);
                            mainObject.put("app_details", appSettings.buildAppInfo());

                            settings.trackEvent(getString(R.string.category_payment), getString(R.string.action_payment_option),
                                    getString(R.string.website_checkout) + "_" + orderId, 0L);

                            Intent thankYouIntent = new Intent(PaymentOptionsActivity.this, MainActivityContainer.class);
                            thankYouIntent.putExtra("feature_details", mainObject.toString());
                            thankYouIntent.putExtra("payment_amount", totalAmount);
                            thankYouIntent.putExtra("orderId", orderId);
                            startActivity(thankYouIntent);
                        } catch (Exception e) {
                            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                                    this.getClass().getSimpleName()).execute();
                        }
                    } else if (res.equalsIgnoreCase(getString(R.string.bank_deposit))){
                        settings.trackEvent(getString(R.string.category_payment), getString(R.string.action_payment_option),
                                getString(R.string.bank_deposit) + "_" + orderId, 0L);
                        try {
                            // The bank details must be a JSON object string. A missing or
                            // malformed value throws in the JSONObject constructor, no screen
                            // opens, and the exception is reported.
                            String param = data
                                    .getString(getResources().getString(R.string.param));

                            JSONObject depositObj = new JSONObject(param);

                            Intent depositIntent = new Intent(PaymentOptionsActivity.this, BankDepositActivity.class);
                            // The details are passed on as a string because they are re-serialized
                            // from the parsed object.
                            depositIntent.putExtra("bank_deposit_detail", depositObj.toString());
                            depositIntent.putExtra("payment_amount", totalAmount);
                            depositIntent.putExtra("orderId", orderId);
                            startActivity(depositIntent);
                        }catch (Exception e){
                            e.printStackTrace();
                            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                                    this.getClass().getSimpleName()).execute();
                        }
                    }
                } else {
                    // A failed view-type reply shows the server's message when it includes one,
                    // otherwise the generic API failure text.
                    if (data.containsKey(getString(R.string.message))) {
                        showErrorDialog(data.getString(getString(R.string.message)));
                    } else {
                        showErrorDialog(getResources().getString(R.string.api_failure));
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionTask(PaymentOptionsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute();
        }
    }

}
