/*
 * Drives a shopping-cart screen: it inflates the cart layout, lists cart items through CartAdapter
 * and renders an order summary whose rows are summed into a displayed total. Every request goes
 * through sendCartRequest as a numbered request type plus a Bundle carrying a TAG, handed to the
 * host BaseShopifyActivity's sendToService with replyMessenger (wrapping a CartHandler built on
 * this fragment) as the reply address. The handle* methods then read REQUEST_STATUS and TAG from
 * the reply Bundle and switch views. Coupon entry and applied states are toggled between two
 * layouts, and the coupon fields are written to and read back from a saved-state Bundle. Checkout
 * runs through login, address and order-confirmation screens matched by request codes 201, 300,
 * 302 and 303, with pendingOrder and validateList carrying state between them, while isFetching
 * keeps fetchCart to one outstanding list fetch.
 */
package com.normevo.store183.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normevo.store183.MainMenuTypeThree;
import com.normevo.store183.R;
import com.normevo.store183.activities.BaseShopifyActivity;
import com.normevo.store183.activities.LoginActivity;
import com.normevo.store183.activities.MainActivityContainer;
import com.normevo.store183.activities.MyAddressesActivity;
import com.normevo.store183.activities.OrderConfirmationActivity;
import com.normevo.store183.callbacks.AppServiceBridge;
import com.normevo.store183.callbacks.ResultCallback;
import com.normevo.store183.view.CustomListView;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderSummaryItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

/**
 * The page fragment for shopping cart
 *
 */

public class ShoppingCartFragment extends BaseFragment {
    /**
     * Assigned by casting the result of i() in the view-creation method, so that object must
     * implement ResultCallback or the cast throws.
     */
    ResultCallback activityHost;
    /**
     * Shared AppState instance; loadCartItems reads the cached cart from it and
     * handleOrderResponse writes the synced list back, so the two stay in step.
     */
    private AppState cartManager;
    /**
     * Latest item list received from the service; it is replaced by list-tagged replies and saved
     * under the "Synclist" key in the saved-state Bundle.
     */
    ArrayList<CartItem> syncList;//cart list items

    RelativeLayout enterCouponView;//view to enter coupon code
    RelativeLayout appliedCouponView;//view shown after applying coupon code
    EditText couponEditText;//coupon code
    TextView applyCouponTextView;//clickable "apply coupon" text
    TextView couponStatusTextView;//show the coupon status(i.e invalid coupon)
    private TextView appliedCouponCodeTextView;//coupon code text after applying coupon code
    private TextView appliedCouponTitleTextView;//coupon title after applying coupon code
    private TextView couponSuccessTextView;//coupon success message
    private TextView couponFailedTextView;//coupon failure message shown on partial success

    private CheckBox appliedCouponCheckBox;//checked when a coupon is applied
    private ArrayList<OrderSummaryItem> orderSummaryItems;//orderSummaryItems
    AppServiceBridge priceFormatter;//format the price to currency

    boolean isReady;
    /**
     * Reply address sent with every request; it must be created before the first sendCartRequest
     * call, which the view-creation method ensures by building it before sending request 34.
     */
    private Messenger replyMessenger;//reply messenger
    /**
     * Stays -1 until read from the "page_position" argument; getInt also yields 0 if that key is
     * absent.
     */
    private int pagePosition = -1;//the page position

    /**
     * List the adapter, item count and removal or quantity updates index into; positions passed to
     * removeCartItem and updateCartItemQuantity must be valid indexes here.
     */
    ArrayList<CartItem> cartItems = null;//the item set to show in cart

    RemoveItemClickListener removeItemListener = null;
    EditItemClickListener editItemListener = null;
    private PlaceOrderClickListener placeOrderListener = null;//place order button listener
    /**
     * Created lazily by loadCartItems, handleCartList or handleOrderResponse; once non-null, later
     * replies update it through updateItems instead of replacing it.
     */
    private CartAdapter cartAdapter = null;//cart adapter

    private CustomListView cartListView = null;//cart item list
    private View rootView = null;//the root view
    LayoutInflater inflater = null;//app inflater
    private RelativeLayout couponView;//coupon view
    private RelativeLayout favoriteView;//favorite view
    private final int itemLimit = 10;
    private final int pageSize = 2;
    float amount = 0;
    /**
     * Recomputed from scratch by renderOrderDetails and later sent as the "payment_amount" extra
     * on the checkout intent, so that intent carries whatever total was last rendered.
     */
    float totalPrice = 0;//total price
    float unusedAmount = 0;
    private LinearLayout orderDetailsLayout;//order details layout
    /**
     * One dialog reused for every long-running request; its title and message are overwritten
     * before each show, and the matching reply handler dismisses it.
     */
    private ProgressDialog progressDialog = null;//progress dialog
    /**
     * Compared in updateCouponViews against "success", "partial_success" and "status_coupon_fail".
     */
    private String couponStatus;//coupon status(it may be success or coupon apply faild)
    /**
     * True when the last coupon-details reply succeeded; it decides whether the applied view or
     * the entry view is shown.
     */
    private boolean couponResponded;//coupon applide request responded or not
    private String couponCode;//coupoun code
    private String successStatus;//coupon successfull
    private String failureStatus;//coupon failure
    private String couponMessage;//coupon message
    private static boolean couponError = true;
    /**
     * Empty until a validate reply or an address-screen result sets it; while empty, a logged-in
     * place-order reply goes straight to the address screen instead of validating first.
     */
    String cartValidResult = "";
    /**
     * Address carried from an address or confirmation result into the OrderConfirmationActivity
     * intent built in handleValidateResponse.
     */
    private Address pendingOrder = null;
    /**
     * Guard set by fetchCart and cleared only when a list-tagged reply reaches
     * handleCartUpdateResponse, so repeated fetchCart calls send at most one request until then.
     */
    private boolean isFetching = false;
    /**
     * Items returned by validation; showChangedItems scans it for products whose changes list is
     * non-empty.
     */
    private ArrayList<CartItem> validateList;


    /**
     * Create and return the layout for this fragment
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything the fragment needs is looked up and wired here before any request is sent,
        // because sendCartRequest needs replyMessenger and the reply handlers touch these views.
        activityHost = (ResultCallback) i();
        Bundle args = g();
        // getInt returns 0 for a missing key, so pagePosition ends up 0 rather than -1 when the
        // argument was not supplied.
        pagePosition = args.getInt("page_position");
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.shopping_cart_page, null);
        favoriteView = (RelativeLayout) rootView.findViewById(R.id.shopping_cart_faviorite_view);

        orderDetailsLayout = (LinearLayout) rootView.findViewById(R.id.shopping_cat_order_details_items_LinearLayout);

        // favoriteClickListener is a field initializer, so it already exists when this line runs.
        favoriteView.setOnClickListener(favoriteClickListener);
        syncList = new ArrayList<>();
        progressDialog = new ProgressDialog(i());
        progressDialog.setCancelable(false);
        cartListView = (CustomListView) rootView.findViewById(R.id.layout_shopping_cart_items);
        priceFormatter = AppServiceBridge.getInstance(context);
        cartManager = AppState.getInstance(context);
        // Must precede the sendCartRequest call at the end of this method; a null replyMessenger
        // would be passed to sendToService.
        replyMessenger = new Messenger(new CartHandler(this));
        orderSummaryItems = new ArrayList<>();

        couponView = (RelativeLayout) rootView.findViewById(R.id.shopping_cart_coupon_view);
        //coupon entry view
        enterCouponView = (RelativeLayout) rootView.findViewById(R.id.shopping_cart_enter_coupon_view);
        //coupon applied view
        appliedCouponView = (RelativeLayout) rootView.findViewById(R.id.shopping_cart_applied_coupon_view);
        appliedCouponCheckBox = (CheckBox) rootView.findViewById(R.id.shopping_cart_applied_coupon_code_chkbox);
        // Clicking the applied-coupon checkbox goes through ClearCouponClickListener, which is
        // given this fragment.
        appliedCouponCheckBox.setOnClickListener(new ClearCouponClickListener(this));

        //enter the coupon code
        couponEditText = (EditText) rootView.findViewById(R.id.shopping_apply_coupon_et);
        couponEditText.setOnEditorActionListener(new CouponEditorActionListener(this));
        // Text changes in the coupon field are routed to HighlightTextWatcher holding this
        // fragment.
        couponEditText.addTextChangedListener(new HighlightTextWatcher(this));
        //appy coupon text
        applyCouponTextView = (TextView) rootView.findViewById(R.id.shopping_apply_coupon_tv);
        applyCouponTextView.setOnClickListener(couponClickListener);
        //coupon status
        couponStatusTextView = (TextView) rootView.findViewById(R.id.shopping_cart_coupon_code_status_tv);
        appliedCouponCodeTextView = (TextView) rootView.findViewById(R.id.shopping_cart_applied_coupon_code_tv);
        appliedCouponTitleTextView = (TextView) rootView.findViewById(R.id.shopping_cart_applied_coupon_code_title_tv);
        couponSuccessTextView = (TextView) rootView.findViewById(R.id.shopping_cart_applied_coupon_code_success_status_tv);
        couponFailedTextView = (TextView) rootView.findViewById(R.id.shopping_cart_applied_coupon_code_failed_status_tv);
        removeItemListener = new RemoveItemClickListener(this);
        editItemListener = new EditItemClickListener(this);
        placeOrderListener = new PlaceOrderClickListener(this);

        // Compares the simple class name of i()'s result to "MainActivityContainer" before
        // casting, so other hosts skip refreshFragment; any exception here is passed to
        // ExceptionTask rather than aborting view creation.
        try {
            String className = i().getClass().getSimpleName();
            if (className.equalsIgnoreCase("MainActivityContainer")) {
                ((MainActivityContainer) i()).refreshFragment(this);
            }
        } catch (Exception e) {
            new ExceptionTask(context, e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

        Bundle bundle = new Bundle();
        bundle.putString("TAG", j().getString(R.string.cart));
        // Initial request 34 tagged with the cart string; its reply arrives through replyMessenger
        // after the view has been returned.
        sendCartRequest(34, bundle);

        return rootView;
    }

    /**
     * Pulls the cached cart from AppState; a null or empty list shows the empty-cart layout and
     * leaves any existing adapter untouched.
     */
    private void loadCartItems() {
        cartItems = cartManager.getNavItems();

        if (cartItems != null && cartItems.size() > 0) {
            // A fresh adapter is built on every non-empty load and set on the list, replacing any
            // earlier one.
            cartAdapter = new CartAdapter(this);
            cartListView.setAdapter(cartAdapter);
            cartAdapter.notifyDataSetChanged();
        } else {
            showEmptyCart();
        }
    }

    @Override
    public void q() {
        super.q();
        loadCartItems();

        // A full fetch runs only when the menu flagged this screen by featureId; fetchCart clears
        // hasMenuPosition and featureId is blanked here, so the same menu selection triggers it
        // once.
        if (MainMenuTypeThree.hasMenuPosition && MainMenuTypeThree.featureId.equalsIgnoreCase(i().getResources().getString(R.string.config_shop_cart))) {
            fetchCart();
            MainMenuTypeThree.featureId = "";
        }

        Bundle bundle = new Bundle();
        bundle.putString("TAG", j().getString(R.string.list));
        sendCartRequest(27, bundle);
    }

    /**
     * Calculate and display the order details
     */
    private void renderOrderDetails() {
        // Rows are removed and totalPrice reset to 0 first, so calling this again rebuilds the
        // summary instead of appending to it.
        orderDetailsLayout.removeAllViews();
        totalPrice = 0;
        // Each OrderSummaryItem becomes one inflated row; rows with isAddition add to the total
        // and others subtract, for example subtotal 100 added, discount 10 subtracted and shipping
        // 0 added give 90, shown as "90.00" before currency formatting.
        for (int i = 0; i < orderSummaryItems.size(); i++) {
            OrderSummaryItem item = orderSummaryItems.get(i);
            View itemView = inflater.inflate(R.layout.order_details_item, null);
            TextView orderDetailsName = (TextView) itemView.findViewById(R.id.order_details_item_name_textview);
            TextView orderDetailsValue = (TextView) itemView.findViewById(R.id.order_details_item_value_textview);

            String itemName = item.getName();
            float value = item.getAmount();
            orderDetailsName.setText(itemName);

            //if shipping charges are zero i.e No Charge show the 'free' text
            if (itemName.equalsIgnoreCase(a(R.string.shipping_charges))
                    && value == 0) {
                orderDetailsValue.setText(a(R.string.label_free));
                orderDetailsValue.setTextColor(j().getColor(R.color.green));
            } else {
                // Amounts are formatted to two decimals first, then passed to
                // AppServiceBridge.formatPrice for the currency form.
                String currencySymbol = priceFormatter.formatPrice(String.format("%.02f", item.getAmount()));
                orderDetailsValue.setText(currencySymbol);
            }

            if (item.isAddition()) {
                totalPrice += item.getAmount();
            } else {
                totalPrice -= item.getAmount();
            }
            orderDetailsLayout.addView(itemView);
        }

        TextView txtViewTotal = (TextView) rootView.findViewById(R.id.txt_edit_total_value);
        String currencySymbol = priceFormatter.formatPrice(String.format("%.02f", totalPrice));
        txtViewTotal.setText(currencySymbol);

        // Switching to the filled-cart layout happens here, so a successful summary render always
        // ends with the cart views visible.
        showCartContents();
    }

    /**
     * Makes the filled-cart layout visible and sets the item count and total labels; it is the
     * mirror of showEmptyCart and needs cartItems to be non-null.
     */
    private void showCartContents() {
        int count = 0;
        TextView txtView = (TextView) rootView.findViewById(R.id.txtview_item_count);
        TextView totalPriceText = (TextView) rootView.findViewById(R.id.txtview_total);

        // The count is the sum of quantities, not of rows: two lines with quantities 2 and 3 show
        // "Items (5)".
        for (int i = 0; i < cartItems.size(); i++) {
            CartItem item = cartItems.get(i);
            count += item.getQuantity();
        }

        txtView.setText("Items (" + String.valueOf(count) + ")");
        // Uses totalPrice as left by the last renderOrderDetails; called elsewhere without a fresh
        // render, it shows that earlier total.
        totalPriceText.setText("Total: " + priceFormatter.formatPrice(String.format("%.02f", totalPrice)));
        Button placeOrderButton = (Button) rootView.findViewById(R.id.btn_place_order);
        // The place-order listener is set again on every call; setting the same listener
        // repeatedly has no extra effect.
        placeOrderButton.setOnClickListener(placeOrderListener);
        RelativeLayout layoutRupees = (RelativeLayout) rootView.findViewById(R.id.layout_item_rupees);
        ScrollView scrollPriceDetails = (ScrollView) rootView.findViewById(R.id.scrollView_price_details);
        scrollPriceDetails.setVisibility(View.VISIBLE);
        layoutRupees.setVisibility(View.VISIBLE);
        cartListView.setVisibility(View.VISIBLE);
        ((RelativeLayout) rootView.findViewById(R.id.layout_price_details)).setVisibility(View.VISIBLE);
        ((RelativeLayout) rootView.findViewById(R.id.layout_place_order)).setVisibility(View.VISIBLE);
        ((RelativeLayout) rootView.findViewById(R.id.shopping_cart_page_empty_RelativeLayout)).setVisibility(View.GONE);

    }

    /**
     * Single outlet for service requests; when i() returns null the request is dropped without
     * error, otherwise the result must be a BaseShopifyActivity or the cast throws.
     */
    public void sendCartRequest(int requestType, Bundle data) {
        if (i() != null) {
            ((BaseShopifyActivity) i()).sendToService(requestType, data, replyMessenger);
        }
    }

    /**
     * Created in the field initializer, so both click listeners exist before the view-creation
     * method assigns them to their views.
     */
    View.OnClickListener couponClickListener = new ApplyCouponClickListener(this);

    /**
     * action for clicking the favorite view
     */
    View.OnClickListener favoriteClickListener = new FavouriteTabClickListener(this);


    /**
     * if the user is logged in apply the coupon code, otherwise open the login page
     * @param msg
     */
    void handleLoginCheck(Message msg) {

        // Acts only on replies tagged with the logged-in-check string; the REQUEST_STATUS value
        // read here is not used for the decision, only the logged-in boolean is.
        try {
            Bundle bundle = msg.getData();
            boolean isSucess = bundle.getBoolean("REQUEST_STATUS");
            if (bundle.containsKey("TAG")) {
                String tag = bundle.getString("TAG");
                if (tag.equalsIgnoreCase(a(R.string.is_user_loged_in))) {
                    boolean isUserLoggedIn = bundle.getBoolean(a(R.string.is_user_loged_in));
                    if (isUserLoggedIn) {
                        // With a connection the keyboard is hidden and the apply dialog shown
                        // before the request, and handleCouponResponse dismisses that dialog when
                        // the coupon-tagged reply arrives.
                        if (networkChecker.isConnected()) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(couponEditText.getWindowToken(), 0);
                            progressDialog.setTitle("Applying Coupon..");
                            progressDialog.show();
                            applyCoupon(couponEditText.getText().toString().trim());
                        } else {
                            showMessage(a(R.string.check_internet));
                        }

                    } else {
                        // Login launched with code 303; the result branch for 303 re-applies the
                        // coupon from the text field when the "login" extra equals 10.
                        a(new Intent(context, LoginActivity.class), 303);//login
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * apply coupone code
     * @param couponCode
     */
    private void applyCoupon(String couponCode) {
        // Request 35 carries the apply tag and the trimmed code from the coupon field under the
        // coupon key; callers pass the text after trim, so surrounding spaces never reach the
        // request.
        Bundle bundle = new Bundle();
        bundle.putString("TAG", a(R.string.tag_apply));
        bundle.putString(a(R.string.coupon), couponCode);
        sendCartRequest(35, bundle); // send the coupon request
    }


    /**
     * recieve and process the coupon response
     * @param msg
     */
    void handleCouponResponse(Message msg) {
        // Handles two reply kinds: the coupon tag acknowledges an apply request, while the details
        // tag carries the full coupon state that drives the views.
        try {
            // When m() is false only the dialog is dismissed and the reply is otherwise ignored.
            if (m()) {
                Bundle bundle = msg.getData();
                boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
                boolean removeCoupon = bundle.getBoolean("remove_coupon_code");
                if (bundle.containsKey("TAG")) {
                    String tag = bundle.getString("TAG");
                    // The apply acknowledgement only closes the dialog and shows the server
                    // message on failure; the coupon views change only through the details reply.
                    if (tag.equalsIgnoreCase(a(R.string.coupon))) {//coupon
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (!isSuccess) {
                            String errorMsg = bundle.getString(a(R.string.message));
                            showMessage(errorMsg);
                        }

                    } else if (tag.equalsIgnoreCase(a(R.string.tag_details))) {
                        // Each details field is kept in its own member so the saved-state Bundle
                        // can persist it and updateCouponViews can be replayed from it.
                        couponResponded = isSuccess;
                        couponStatus = bundle.getString(a(R.string.status));

                        couponCode = bundle.getString("couponCode");

                        successStatus = bundle.getString("success_status");
                        failureStatus = bundle.getString("failure_status");
                        couponMessage = bundle.getString(a(R.string.message));
                        updateCouponViews(couponStatus, couponResponded, couponCode, successStatus, failureStatus, couponMessage, removeCoupon);
                    }
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * A successful coupon response shows the applied view with the code and a status line;
     * otherwise the entry view returns. A null status makes the string switch throw, which the
     * catch hands to ExceptionTask.
     */
    private void updateCouponViews(String status, boolean couponResponded, String couponCode, String couponSuccessStatus, String couponFailureStatus, String couponMessage, boolean removeCoupon) {
        try {
            if (couponResponded) {
                enterCouponView.setVisibility(View.GONE);
                appliedCouponView.setVisibility(View.VISIBLE);

                // The checkbox is forced to checked whenever a coupon is shown as applied, so the
                // view matches the state regardless of earlier clicks.
                appliedCouponCheckBox.setChecked(true);
                // An empty code leaves both the applied label and the entry field with their
                // previous text.
                if (!TextUtils.isEmpty(couponCode)) {
                    appliedCouponCodeTextView.setText(couponCode);
                    couponEditText.setText(couponCode);
                }
                // "success" shows only the green success line, "partial_success" shows it plus the
                // orange failure line, and any other status hides both.
                switch (status) {
                    case "success":
                        couponSuccessTextView.setVisibility(View.VISIBLE);
                        couponFailedTextView.setVisibility(View.GONE);
                        couponSuccessTextView.setTextColor(j().getColor(R.color.green));
                        couponSuccessTextView.setText(couponSuccessStatus);
                        break;
                    case "partial_success":
                        couponSuccessTextView.setVisibility(View.VISIBLE);
                        couponFailedTextView.setVisibility(View.VISIBLE);
                        couponSuccessTextView.setTextColor(j().getColor(R.color.green));
                        couponSuccessTextView.setText(couponSuccessStatus);
                        couponFailedTextView.setTextColor(j().getColor(R.color.orange_color));
                        couponFailedTextView.setText(couponFailureStatus);
                        break;
                    default:
                        couponSuccessTextView.setVisibility(View.GONE);
                        couponFailedTextView.setVisibility(View.GONE);
                        break;
                }
            } else {
                appliedCouponView.setVisibility(View.GONE);
                enterCouponView.setVisibility(View.VISIBLE);
                // Only "status_coupon_fail" changes the status line here; for other statuses just
                // the view switch above takes effect.
                switch (status) {
                    case "status_coupon_fail":
                        couponStatusTextView.setVisibility(View.VISIBLE);
                        couponError = false;
                        if (!TextUtils.isEmpty(couponMessage)) {
                            couponStatusTextView.setText(couponMessage);
                        } else {
                            if (!couponError) {
                                couponStatusTextView.setVisibility(View.VISIBLE);
                            }
                        }

                        // When the reply asks to remove the coupon, both the entry field and the
                        // applied label are blanked so the rejected code is not offered again.
                        if (removeCoupon) {
                            couponEditText.setText("");
                            appliedCouponCodeTextView.setText("");
                        }

                        break;
                }
            }

        } catch (Exception e) {
            new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Shows or hides the whole coupon section from the coupon boolean in a successful reply; a
     * failed reply leaves its visibility as it was.
     */
    void handleCouponSectionVisibility(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
            if (isSuccess) {
                boolean isEnabled = bundle.getBoolean(a(R.string.coupon));
                if (isEnabled) {
                    couponView.setVisibility(View.VISIBLE);
                } else {
                    couponView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Only a successful reply tagged with the list string replaces syncList; the dialog is
     * dismissed first whatever the outcome.
     */
    private void handleCartList(Bundle bundle) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
            if (isSuccess && bundle.containsKey("TAG") && bundle.getString("TAG").equalsIgnoreCase(a(R.string.list))) {
                syncList = (ArrayList<CartItem>) bundle.getSerializable(j().getString(R.string.list));

                // A null list in the reply leaves the adapter unchanged; otherwise the existing
                // adapter is updated with the flag true, or a new one built with the same flag.
                if (syncList != null) {
                    if (cartAdapter != null) {
                        cartAdapter.updateItems(syncList, true);
                    } else {
                        cartAdapter = new CartAdapter(this, syncList, true);
                        cartListView.setAdapter(cartAdapter);

                    }
                }
            }
        } catch (Exception e) {
            new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Acts only on a successful reply tagged with the validate string; the cartValid string then
     * picks between opening the order-confirmation screen and resyncing the cart.
     */
    void handleValidateResponse(Message msg) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
            String tag = bundle.getString("TAG");

            if (tag.equalsIgnoreCase(a(R.string.validate)) && isSuccess) {
                cartValidResult = bundle.getString(a(R.string.cartValid));
                // "true" (any case) opens OrderConfirmationActivity with pendingOrder under the
                // add key and code 302, whose result branch later consumes the returned address.
                if (cartValidResult.equalsIgnoreCase("true")) {
                    Intent addressIntent = new Intent(i().getApplicationContext(), OrderConfirmationActivity.class);
                    addressIntent.putExtra(a(R.string.add), pendingOrder);
                    a(addressIntent, 302);
                } else {
                    // Otherwise the returned list is kept as validateList, request 30 asks for the
                    // list with order details, and showChangedItems displays any products whose
                    // details changed.
                    validateList = (ArrayList<CartItem>) bundle.getSerializable(a(R.string.list));
                    Bundle sybncOrder = new Bundle();
                    sybncOrder.putString("TAG", a(R.string.list));
                    sybncOrder.putBoolean("send_order_details", true);
                    sendCartRequest(30, sybncOrder);
                    showChangedItems();
                }
            }
        } catch (Exception e) {
            new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        try {
            outState.putSerializable("Synclist", syncList);
            outState.putString("coupon_status", couponStatus);
            outState.putBoolean("coupon_didReceiveResponse", couponResponded);
            outState.putString("coupon_couponCode", couponCode);
            outState.putString("coupon_success_status", successStatus);
            outState.putString("coupon_failure_status", failureStatus);
            outState.putString("coupon_message", couponMessage);
        } catch (Exception e) {
            new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                syncList = (ArrayList<CartItem>) savedInstanceState.getSerializable("Synclist");
                couponStatus = savedInstanceState.getString("coupon_status");
                couponResponded = savedInstanceState.getBoolean("coupon_didReceiveResponse");
                couponCode = savedInstanceState.getString("coupon_couponCode");
                successStatus = savedInstanceState.getString("coupon_success_status");
                failureStatus = savedInstanceState.getString("coupon_failure_status");
                couponMessage = savedInstanceState.getString("coupon_message");
                updateCouponViews(couponStatus, couponResponded, couponCode, successStatus, failureStatus, couponMessage, false);
            } catch (Exception e) {
                new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * A successful list-tagged reply becomes the cart everywhere at once: syncList, cartItems and
     * the AppState copy all point to the received list.
     */
    void handleOrderResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle.getBoolean("REQUEST_STATUS")) {
                if (bundle.containsKey("TAG") && bundle.getString("TAG").equalsIgnoreCase(a(R.string.list))) {
                    syncList = (ArrayList<CartItem>) bundle.getSerializable(j().getString(R.string.list));
                    cartItems = syncList;
                    cartManager.setNavItems(cartItems);
                    // With items, an existing adapter is updated with the flag false and the
                    // filled layout shown; a new adapter is only set on the list. An empty list
                    // shows the empty-cart layout.
                    if (syncList.size() > 0) {
                        if (cartAdapter != null) {
                            cartAdapter.updateItems(syncList, false);
                            showCartContents();
                        } else {
                            cartAdapter = new CartAdapter(this, syncList, false);
                            cartListView.setAdapter(cartAdapter);
                        }
                    } else {
                        showEmptyCart();
                    }
                }

            } else {
                // A failed reply offers "Try Again" through SendOrderDetailsClickListener and
                // "Close" through EmptyDialogClickListener, both given this fragment.
                android.support.v7.a.t alertBuilder = new android.support.v7.a.t(i());
                alertBuilder.b("Your order could not be processed. Please try again.").a("Try Again", new SendOrderDetailsClickListener(this)
                ).b("Close", new EmptyDialogClickListener(this));
                alertBuilder.b().show();
            }
        } catch (Exception e) {
            //error occured
            new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Shared reply handler for update, delete and list tags; update and delete both rely on
     * cartItems already reflecting the change, choosing the empty layout when it is empty and
     * reloading from AppState otherwise.
     */
    void handleCartUpdateResponse(Message msg) {
        try {
            if (m()) {//make sure the fragment is still added
                Bundle bundle = msg.getData();
                boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
                //if success  - true / false otherwise
                if (bundle.containsKey("TAG")) {//make sure the response contains tag for identification
                    String tag = bundle.getString("TAG");//get tag
                    if (tag.equalsIgnoreCase(a(R.string.update))) {//update success tag
                        if (isSuccess) {//if update item success
                            if (cartItems.size() == 0) {//if cart item list size is zero
                                showEmptyCart();//shows empty cart
                            } else {
                                loadCartItems();//or show the cart item
                            }
                            // The success toast appears only if the reply also has a value under
                            // the update key; a failure shows that value as the error text.
                            if (bundle.containsKey(a(R.string.update))) {//notify the success message
                                showMessage(j().getString(R.string.product_update_to_cart));
                            }
                        } else {//item failes to update
                            if (bundle.containsKey(a(R.string.update))) {//notify the failure of product
                                String errorMsg = bundle.getString(a(R.string.update));
                                showMessage(errorMsg);
                            }
                        }
                    } else if (tag.equalsIgnoreCase(a(R.string.delete))) {
                        if (isSuccess) {//delete item from cart
                            if (cartItems.size() == 0) {
                                showEmptyCart();
                            } else {
                                loadCartItems();
                            }
                        } else {
                            if (bundle.containsKey(a(R.string.delete))) {
                                String errorMsg = bundle.getString(a(R.string.delete));
                                showMessage(errorMsg);
                            }
                        }
                        // The delete branch dismisses the removal dialog from removeCartItem
                        // whatever the outcome.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else if (tag.equalsIgnoreCase(a(R.string.list))) {
                        //sync response handler
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Clearing isFetching here is what lets fetchCart send another list
                        // request.
                        isFetching = false;
                        // List replies are applied through handleCartList unless the configured
                        // platform matches one specific value, in which case only the dialog and
                        // fetch flag are reset.
                        if (!GlobalState.config.getPlatform().equalsIgnoreCase("zepo")) {
                            handleCartList(bundle);
                        }
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * A successful list reply carries order-summary rows; a non-empty list is rendered into the
     * summary and total, an empty one shows the empty layout, and the cached cart is reloaded
     * either way.
     */
    void handleCartFetchResponse(Message msg) {
        try {
            if (m()) {
                Bundle bundle = msg.getData();
                boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
                if (isSuccess && bundle.getString("TAG").equalsIgnoreCase(a(R.string.list))) {
                    orderSummaryItems = (ArrayList<OrderSummaryItem>) bundle.getSerializable(j().getString(R.string.list));
                    if (orderSummaryItems != null && orderSummaryItems.size() > 0) {
                        // renderOrderDetails calls showCartContents, which counts the cartItems
                        // field as it stood before the loadCartItems call below refreshes it.
                        renderOrderDetails();
                    } else {
                        showEmptyCart();
                    }
                    loadCartItems();
                }
            }
        } catch (Exception e) {
            new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Request 9 with the list tag and send_order_details true; the isFetching guard blocks a
     * second fetch until the list reply arrives, though the menu flag is cleared on every call.
     */
    public void fetchCart() {
        if (MainMenuTypeThree.hasMenuPosition) {
            MainMenuTypeThree.hasMenuPosition = false;
        }
        if (!isFetching) {
            isFetching = true;
            progressDialog.setTitle("Fetching Your Cart");
            progressDialog.setMessage(a(R.string.please_wait_msg));
            progressDialog.show();
            Bundle bundle = new Bundle();
            bundle.putBoolean("send_order_details", true);
            bundle.putString("TAG", a(R.string.list));
            sendCartRequest(9, bundle);
        }
    }

    /**
     * Acts only on a successful reply whose ID equals the view-type string; the boolean under
     * "TAG" then picks between opening the checkout container directly and the login, validate or
     * address path.
     */
    void handlePlaceOrderResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");

            if (isSuccess && bundle.getString("ID").equalsIgnoreCase(a(R.string.get_view_type))) {
                boolean isAsyncEnabled = bundle.getBoolean("TAG");
                if (isAsyncEnabled) {
                    try {
                        // Builds the tracking label by chaining one segment per cart line, then
                        // appending "_oId_0"; lines with ids A and B, quantities 2 and 1, give
                        // "pId_A_p_<price A>_q_2_pId_B_p_<price B>_q_1_oId_0", each price passed
                        // through formatPrice.
                        int count = cartItems.size();
                        String totalString = "";
                        for (int i = 0; i < count; i++) {
                            CartItem item = cartItems.get(i);
                            String productId = item.getProduct().getId();
                            // The price comes from the variant at the item's variant index, so
                            // that index must be within the product's variant list or the lookup
                            // throws and this inner catch takes over.
                            float productPrice = item.getProduct().getVariants().get(item.getVariantIndex()).getPrice();
                            if (productPrice <= 0) {
                                productPrice = item.getProduct().getVariants().get(item.getVariantIndex()).getPrice();
                            }
                            String escapedPrice = priceFormatter.formatPrice("" + productPrice);
                            int quantity = item.getQuantity();
                            String individualTotal = "";

                            if (i == 0) {
                                individualTotal = "pId_" + productId
                                        + "_p_" + escapedPrice
                                        + "_q_" + quantity;
                            } else {
                                individualTotal = totalString + "_pId_"
                                        + productId + "_p_"
                                        + escapedPrice + "_q_"
                                        + quantity;
                            }
                            totalString = individualTotal;
                        }
                        if (!TextUtils.isEmpty(totalString)) {
                            totalString = totalString
                                    + "_oId_" + 0;
                        }

                        tracker.trackEvent(a(R.string.category_payment),
                                a(R.string.action_place_order),
                                totalString, 1);

                        // The container is opened with feature details naming "Checkout" and
                        // container id "1", plus totalPrice as payment_amount and an orderId of
                        // "0".
                        JSONObject featureObj = new JSONObject();
                        featureObj.put("feature_name",
                                "Checkout");
                        featureObj.put("container_id", "1");

                        Intent in = new Intent(i().getApplicationContext(),
                                MainActivityContainer.class);
                        in.putExtra("feature_details",
                                featureObj.toString());
                        in.putExtra("payment_amount", totalPrice);
                        in.putExtra("orderId", "0");

                        i().startActivity(in);
                    } catch (Exception e) {
                        new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
                    }
                } else {
                    // A missing logged-in key counts as not logged in.
                    boolean isUserLoggedIn = bundle.containsKey(a(R.string.is_user_loged_in)) ? bundle.getBoolean(a(R.string.is_user_loged_in)) : false;
                    if (isUserLoggedIn) {
                        // Once cartValidResult has been set by an earlier validate reply or
                        // address result, placing an order validates the cart again through
                        // request 31 instead of going to the address screen.
                        if(!TextUtils.isEmpty(cartValidResult)){
                            progressDialog.setTitle("Validating..");
                            progressDialog.setMessage(j().getString(R.string.please_wait_msg));
                            progressDialog.show();
                            Bundle requestCart = new Bundle();
                            requestCart.putString("TAG", a(R.string.validate));
                            requestCart.putBoolean("send_order_details", true);
                            sendCartRequest(31, requestCart);
                        }else{
                            // First checkout for a logged-in user: the same tracking label as
                            // above is built, then the address screen opens with code 300.
                            int count = cartItems.size();
                            String totalString = "";
                            for (int i = 0; i < count; i++) {
                                CartItem item = cartItems.get(i);
                                String productId = item.getProduct().getId();
                                float productPrice = item.getProduct().getVariants().get(item.getVariantIndex()).getPrice();
                                if (productPrice <= 0) {
                                    productPrice = item.getProduct().getVariants().get(item.getVariantIndex()).getPrice();
                                }
                                String escapedPrice = priceFormatter.formatPrice("" + productPrice);
                                int quantity = item.getQuantity();
                                String individualTotal = "";

                                if (i == 0) {
                                    individualTotal = "pId_" + productId
                                            + "_p_" + escapedPrice
                                            + "_q_" + quantity;
                                } else {
                                    individualTotal = totalString + "_pId_"
                                            + productId + "_p_"
                                            + escapedPrice + "_q_"
                                            + quantity;
                                }
                                totalString = individualTotal;
                            }
                            if (!TextUtils.isEmpty(totalString)) {
                                totalString = totalString
                                        + "_oId_" + 0;
                            }

                            tracker.trackEvent(a(R.string.category_payment),  a(R.string.action_place_order), totalString, 1);
                            a(new Intent(context,
                                    MyAddressesActivity.class), 300);
                        }

                    } else {
                        // Not logged in: LoginActivity opens with code 201 and both the
                        // place-order and guest-login flags set.
                        Intent loginIntent = new Intent(context,
                                LoginActivity.class);
                        loginIntent.putExtra("isFromPlaceOrder", true);
                        loginIntent.putExtra("is_guest_login", true);
                        a(loginIntent, 201);
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionTask(i(), e, j().getString(R.string.app_id),
                    j().getString(R.string.api_key), getClass()
                    .getSimpleName()).execute();
        }

    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        try {
            // Code 201 pairs with the login intent launched from handlePlaceOrderResponse.
            if (requestCode == 201) {//login order request code
                int option = data.getIntExtra("login", 0);
                if (option == 10) {
                }
            } else if(requestCode == 303){
                int option = data.getIntExtra("login", 0);
                if (option == 10) {
                    applyCoupon(couponEditText.getText().toString().trim());
                }
            }else if(requestCode == 300){
                // Only a cartValid of "false" from the address screen triggers work; validateList
                // and pendingOrder then come from the intent extras.
                cartValidResult = data
                        .getStringExtra(a(R.string.cartValid));

                if (cartValidResult
                        .equalsIgnoreCase("false")) {
                    Bundle cartBundle = data.getExtras();
                    validateList = (ArrayList<CartItem>) cartBundle
                            .getSerializable(a(R.string.validate_list));
                    // The validate list is cleared here because this path takes its list from the
                    // intent extras instead.
                    AppState.getInstance(context).setValidateList(null);
                    pendingOrder = (Address) cartBundle.getSerializable(a(R.string.add));
                    Bundle sybncOrder = new Bundle();
                    sybncOrder.putString("TAG", a(R.string.list));
                    sybncOrder.putBoolean("send_order_details", true);
                    // After a failed validation the cart is resynced with request 30, changed
                    // products are shown, and the coupon UI returns to the empty entry state.
                    sendCartRequest(30, sybncOrder);
                    showChangedItems();
                    enterCouponView.setVisibility(View.VISIBLE);
                    appliedCouponView.setVisibility(View.GONE);
                    couponEditText.setText("");
                    appliedCouponCodeTextView.setText("");
                }
            }else if(requestCode == 302){
                // With result data the address comes from its extras; without it, AppState's
                // selected address is used and then cleared so it is consumed once.
                if (data != null) {
                    pendingOrder = (Address) data
                            .getSerializableExtra(a(R.string.add));
                } else {
                    Address order = AppState
                            .getSelectedAddress();
                    if (order != null) {
                        pendingOrder = order;
                        AppState.setSelectedAddress(null);
                    }
                }
                AppState appState = AppState.getInstance(context);
                // The validate list is taken from AppState and cleared there, then the same
                // resync, change display and coupon reset run as in the code 300 branch.
                validateList = appState.getValidateList();
                appState.setValidateList(null);
                Bundle sybncOrder = new Bundle();
                sybncOrder.putString("TAG", a(R.string.list));
                sybncOrder.putBoolean("send_order_details", true);
                sendCartRequest(30, sybncOrder);
                showChangedItems();
                enterCouponView.setVisibility(View.VISIBLE);
                appliedCouponView.setVisibility(View.GONE);
                couponEditText.setText("");
                appliedCouponCodeTextView.setText("");
            }

        }catch (Exception e){
            new ExceptionTask(context, e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

    /**
     * Collects only products whose changes list is non-empty; with three validated items of which
     * one changed, the dialog lists that single product, and with none changed no dialog opens.
     */
    private void showChangedItems() {
        if (validateList != null
                && validateList.size() > 0) {
            ArrayList<Product> precedeProducts = new ArrayList<Product>();
            for (int i = 0; i < validateList.size(); i++) {
                Product product = validateList
                        .get(i).getProduct();
                if (product.getChanges() != null
                        && product.getChanges()
                        .size() > 0) {
                    precedeProducts.add(product);
                }
            }

            if (precedeProducts.size() > 0) {
                // show the message
                showUpdateCartDialog(precedeProducts);
            }
        }
    }

    /**
     * Hides the item list, price details and place-order areas and shows the empty-cart layout,
     * exactly the views showCartContents makes visible.
     */
    void showEmptyCart() {
        RelativeLayout layoutRupees = (RelativeLayout) rootView.findViewById(R.id.layout_item_rupees);
        ScrollView scrollPriceDetails = (ScrollView) rootView.findViewById(R.id.scrollView_price_details);
        scrollPriceDetails.setVisibility(View.GONE);
        layoutRupees.setVisibility(View.GONE);
        if (null != cartListView) {
            cartListView = (CustomListView) rootView.findViewById(R.id.layout_shopping_cart_items);
        }
        cartListView.setVisibility(View.GONE);
        ((RelativeLayout) rootView.findViewById(R.id.layout_price_details)).setVisibility(View.GONE);
        ((RelativeLayout) rootView.findViewById(R.id.layout_place_order)).setVisibility(View.GONE);
        ((RelativeLayout) rootView.findViewById(R.id.shopping_cart_page_empty_RelativeLayout)).setVisibility(View.VISIBLE);
    }

    /**
     * Request 9 with the delete tag and the selected item; the reply lands in the delete branch of
     * handleCartUpdateResponse, which dismisses the dialog shown here. An out-of-range position
     * throws before any request is sent and goes to ExceptionTask.
     */
    public void removeCartItem(int selectedPosition) {
        try {
            CartItem cartItem = cartItems.get(selectedPosition);
            progressDialog.setTitle("Removing Product From  Your Cart");
            progressDialog.setMessage(a(R.string.please_wait_msg));
            progressDialog.show();
            Bundle bundle = new Bundle();
            bundle.putBoolean("send_order_details", true);
            bundle.putString("TAG", a(R.string.delete));
            bundle.putSerializable(a(R.string.cart_item), cartItem);
            sendCartRequest(9, bundle);
        } catch (Exception e) {
            new ExceptionTask(i(), e, j().getString(R.string.app_id), j().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Confirmation dialog
     *
     * @param selectId
     */
    void confirmRemoveItem(final int selectId) {
        // The yes button is bound through SelectedIndexDialogClickListener holding this fragment
        // and the chosen position; cancel uses CancelDialogClickListener.
        android.support.v7.a.t alertBuilder = new android.support.v7.a.t(i());
        alertBuilder.a(R.string.should_remove_item_cart).a(a(R.string.yes_button), new SelectedIndexDialogClickListener(this, selectId)
        ).b(j().getString(R.string.cancel), new CancelDialogClickListener(this));
        alertBuilder.b().show();
    }

    /**
     * The dialog cannot be cancelled by back press or an outside touch, so the close button with
     * its DismissDialogClickListener holding this dialog is its only control.
     */
    private void showUpdateCartDialog(ArrayList<Product> updateCartProducts) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_cart);
        dialog.setCancelable(false);
        TextView headerMessageView = (TextView) dialog.findViewById(R.id.header_msg_textview);
        ListView updateCartListView = (ListView) dialog.findViewById(R.id.updatecart_listview);
        Button closeButton = (Button) dialog.findViewById(R.id.header_msg_Button);

        closeButton.setOnClickListener(new DismissDialogClickListener(this, dialog));

        UpdateCartAdapter updateCartAdapter = new UpdateCartAdapter(this, updateCartProducts);
        updateCartListView.setAdapter(updateCartAdapter);
        dialog.show();
    }

    @Override
    public void e() {
        super.e();
    }

    /**
     * Sends the same validate request as the place-order path but without showing the progress
     * dialog; the reply goes to handleValidateResponse.
     */
    final void validateCart() {
        Bundle requestCart = new Bundle();
        requestCart.putString("TAG", a(R.string.validate));
        requestCart.putBoolean("send_order_details", true);
        sendCartRequest(31, requestCart);
    }

    /**
     * The new quantity travels under the "ID" key with the update tag on request 9, and the reply
     * is handled by the update branch of handleCartUpdateResponse; unlike removal, no progress
     * dialog is shown.
     */
    public void updateCartItemQuantity(int selectedPosition, int quantity) {
        CartItem cartItem = cartItems.get(selectedPosition);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", a(R.string.update));
        bundle.putInt("ID", quantity);
        bundle.putBoolean("send_order_details", true);
        bundle.putSerializable(a(R.string.cart_item), cartItem);
        sendCartRequest(9, bundle);
    }

}
