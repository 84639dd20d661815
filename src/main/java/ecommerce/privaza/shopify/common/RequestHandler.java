/*
 * Routes client requests, keyed by Message.what, to handlers that answer in one of two ways: at
 * once, from the package-named shared preferences, the local database and the AppState cache, or
 * by starting a loader or request object that answers later on the same replyTo Messenger. For
 * several codes, sendRequest first reads a feature flag, and when the feature is off it replies
 * with REQUEST_STATUS false instead of calling the handler. Replies are new Messages whose Bundle
 * carries REQUEST_STATUS and usually TAG or ID. Code 14 loads the stored cart and wish list into
 * AppState, which the cart, wish list, order detail and checkout handlers then read and change
 * together with the database. Errors inside handlers go to ExceptionTask rather than to the
 * caller.
 */
package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.privaza.shopify.SortResourceIds;
import ecommerce.privaza.shopify.StringResourceIds;
import ecommerce.privaza.shopify.database.ShopDatabaseHelper;
import ecommerce.privaza.shopify.api.PromoBannerHandler;
import ecommerce.privaza.shopify.api.CartProductLoader;
import ecommerce.privaza.shopify.api.CategoryMenuLoader;
import ecommerce.privaza.shopify.api.CustomCollectionLoader;
import ecommerce.privaza.shopify.api.CustomCollectionsResponseHandler;
import ecommerce.privaza.shopify.api.OrderPlacer;
import ecommerce.privaza.shopify.api.PagesFetcher;
import ecommerce.privaza.shopify.api.PolicyRequest;
import ecommerce.privaza.shopify.api.ProductListRequest;
import ecommerce.privaza.shopify.api.ShopInfoRequest;
import ecommerce.privaza.shopify.api.SingleProductRequest;
import ecommerce.privaza.shopify.api.SmartCollectionRequest;
import ecommerce.privaza.shopify.api.SmartCollectionLoader;
import ecommerce.privaza.shopify.request.TransactionRequest;
import ecommerce.privaza.shopify.request.WishListRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderSummaryItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.model.WishItem;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;

/**
 * Implements Config and keeps two things for every handler: the Context, used for preferences,
 * string resources and database helpers, and the AppState instance fetched once at construction.
 */
public class RequestHandler implements Config{
    private Context mContext = null;
    /**
     * In-memory state from AppState.getInstance: the cart (nav items), the wish list (history),
     * clicks and viewed pages. The handlers update it in step with ShopDatabaseHelper so that
     * memory and storage agree.
     */
    private AppState appDataHandler;

    public RequestHandler(Context context){
        mContext = context;
        appDataHandler = AppState.getInstance(mContext);
    }

    /**
     * Dispatches a request by its message.what code.
     *
     * @return the flag reported for the handled request
     */
    public boolean sendRequest(Message message) {
        // Stays false for codes with no case and for codes 18, 28, 29, 32, 36, 39 and 40, because
        // their branches never set it. The returned flag therefore tells only which code group was
        // handled, not whether a reply was sent or the work succeeded.
        boolean isExecutionSuccess = false;
        // Every feature flag below is read from the preferences file named after the package, with
        // true as the default, so a missing key leaves the feature on.
        SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        switch (message.what) {
            case 2:
                _handleBannerDataRequest(message);
                isExecutionSuccess = true;
                break;

            case 3:
              _handleCustomCollectionRequest(message);
               isExecutionSuccess = true;
                break;

            case 4:
                // With the category flag off, the caller still gets a code 4 reply with
                // REQUEST_STATUS false, so it does not wait for a response that will never come;
                // the other flag-guarded codes follow the same pattern.
                if (pref.getBoolean(mContext.getString(StringResourceIds.tag_is_category),true)) {
                    _handleCategoryRequest(message);
                } else {
                    Message replyMessage = Message.obtain(null, 4);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    replyMessage.setData(bundle);
                    try {
                        message.replyTo.send(replyMessage);
                    } catch (RemoteException e) {
                        new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", getClass().getSimpleName()).execute();
                    }
                }
                isExecutionSuccess = true;
                break;

            case 5:
                _handleProductRequest(message);
                isExecutionSuccess = true;
                break;

            case 6:
                _handleSingleProductRequest(message);
                isExecutionSuccess = true;
                break;

            case 7:
                _handleProductSearchRequest(message);
                isExecutionSuccess = true;
                break;

            case 8:
                _handleNativeLoginRequest(message);
                isExecutionSuccess = true;
                break;

            case 9:
                _handleCartRequest(message);
                isExecutionSuccess = true;
                break;

            case 10:
                boolean isFavourite = pref.getBoolean(mContext.getString(StringResourceIds.tag_favourites), true);
                if (isFavourite) {
                    _handleWishListRequest(message);
                } else{
                    Message replyMessage = Message.obtain(null, 10);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    replyMessage.setData(bundle);
                    try {
                        message.replyTo.send(replyMessage);
                    } catch (RemoteException e) {
                        new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                    }
                }
                isExecutionSuccess = true;
                break;

            case 11:
                // For code 11, the pages are answered or fetched first if enabled, and then the
                // shop info request runs whether or not pages were enabled.
                boolean is_information = pref.getBoolean(mContext.getString(StringResourceIds.tag_info), true);
                if (is_information) {
                    _handlePagesRequest(message);
                } else{
                    Message replyMessage = Message.obtain(null, 11);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    replyMessage.setData(bundle);
                    try {
                        message.replyTo.send(replyMessage);
                    } catch (RemoteException e) {
                        new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                    }
                }
                // The shared message's code is set to 9 before the shop info fetch.
                // ShopInfoRequest receives only replyTo and the context, so the fetch itself does
                // not see the code.
                message.what = 9;
                _handleShopRequest(message);
                isExecutionSuccess = true;
                break;

            case 12:
                _handleGetSortingListRequest(message);
                isExecutionSuccess = true;
                break;

            case 13:
                _handleSortedListRequest(message);
                isExecutionSuccess = true;
                break;

            case 14:
                // Code 14 sets the global initialized and tracking flags and loads the stored cart
                // and wish list into AppState. The cart, wish list, order summary and checkout
                // handlers read that in-memory state afterwards.
                initLibData(message);
                isExecutionSuccess = true;
                break;

            case 15:
                boolean isMyAccountShow = pref.getBoolean(mContext.getString(StringResourceIds.tag_my_account_show), true);
                if (isMyAccountShow) {
                    _handleMyAccountsRequest(message);
                } else{
                    Message replyMessage = Message.obtain(null, 15);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    replyMessage.setData(bundle);
                    try {
                        message.replyTo.send(replyMessage);
                    } catch (RemoteException e) {
                        new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                    }
                }
                isExecutionSuccess = true;
                break;

            case 16:
                _handleCheckoutRequest(message);
                isExecutionSuccess = true;
                break;

            case 17:
                _handleTrackOrderRequest(message);
                isExecutionSuccess = true;
                break;

            case 18:
                boolean isShowExploreProducts = pref.getBoolean(mContext.getString(StringResourceIds.tag_featured_products), true);
                if (isShowExploreProducts) {
                    _handleHomeProductRequest(message);
                } else{
                    Message replyMessage = Message.obtain(null, 18);
                    Bundle bundle = new Bundle();
                    // Unlike the other disabled-feature replies, this one also carries the status
                    // string no_api_call, so the caller can tell that no product fetch was
                    // attempted.
                    bundle.putString(mContext.getString(StringResourceIds.status),"no_api_call");
                    bundle.putBoolean("REQUEST_STATUS", false);
                    replyMessage.setData(bundle);
                    try {
                        message.replyTo.send(replyMessage);
                    } catch (RemoteException e) {
                        new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName());
                    }
                }
                break;

            case 19:
                boolean isCategoryBannerShow = pref.getBoolean(mContext.getString(StringResourceIds.tag_is_category_banner), true);
                if (isCategoryBannerShow) {
                    _handleCategoryTopBannerRequest(message);
                } else{
                    Message replyMessage = Message.obtain(null, 19);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    replyMessage.setData(bundle);
                    try {
                        message.replyTo.send(replyMessage);
                    } catch (RemoteException e) {
                        new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                    }
                }
                isExecutionSuccess = true;
                break;

            case 21:
                boolean isContactUsShow = pref.getBoolean(mContext.getString(StringResourceIds.tag_showContactUs), true);
                if (isContactUsShow) {
                    handleContactUsRequest(message);
                } else{
                    Message replyMessage = Message.obtain(null, 21);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    replyMessage.setData(bundle);
                    try {
                        message.replyTo.send(replyMessage);
                    } catch (RemoteException e) {
                        new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                    }
                }
                isExecutionSuccess = true;
                break;

            case 24:
                _handlePreviewLogoutRequest(message);
                isExecutionSuccess = true;
                break;

            case 27:
               handleOrderDetailRequest(message);
                isExecutionSuccess = true;
                break;

            case 28:
                _handlePaymentSuccessRequest(message);
                break;

            case 29:
                _handleProductTitleRequest(message);
                break;

            case 32:
                _handleConfigShippingChargeRequest(message);
                break;

            case 34:
                _handleConfigRequest(message);
                isExecutionSuccess = true;
                break;

            case 36:
                _handleCartOutOfStockRequest(message);
                break;

            case 38:
                boolean is_more = pref.getBoolean(mContext.getString(StringResourceIds.tag_more), true);
                if (is_more) {
                    _handlePolicyRequest(message);
                } else{
                    Message replyMessage = Message.obtain(null, 38);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    replyMessage.setData(bundle);
                    try {
                        message.replyTo.send(replyMessage);
                    } catch (RemoteException e) {
                        new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                    }
                }
                // As with code 11, the policies part runs only if enabled, and the code is then
                // set to 9 while the shop info request runs in every case.
                message.what = 9;
                _handleShopRequest(message);
                isExecutionSuccess = true;
                break;

            case 39:
                _handleCustomCollectionWithCategoryRequest(message);
                break;

            case 40:
                _handleSmartCollectionWithCategoryRequest(message);
                break;
        }

        return isExecutionSuccess;
    }

    /**
     * Code 3 fetches nothing: the caller is told REQUEST_STATUS false under the code it sent.
     */
    private void _handleCustomCollectionRequest(Message message){
        try{
            Message replyMessage = Message.obtain(null,  message.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            replyMessage.setData(bundle);
            message.replyTo.send(replyMessage);
        } catch (Exception e){
            new ExceptionTask(mContext, e, "shopify", "", this.getClass().getSimpleName());
        }
    }

    /**
     * Replies false without fetching when nothing is needed. The promo side counts as satisfied
     * when clicks are already cached or promos are off. The banner side counts as satisfied when
     * banners are off or viewed pages are already cached. Only if either side is unsatisfied does
     * a PromoBannerHandler run.
     */
    private void _handleBannerDataRequest(Message message) {
        SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean showProductOnHome = pref.getBoolean(mContext.getString(StringResourceIds.tag_show_promo_images_on_home), true);
        boolean showBannerOnHome = pref.getBoolean(mContext.getString(StringResourceIds.tag_show_banner_images_on_home), true);

        // Example: with one cached click and banners switched off, both sides are satisfied and a
        // false reply goes out. With no clicks and promos on, the fetch runs whatever the banner
        // state is.
        if ((appDataHandler.getClicks().size() >= 1 || !showProductOnHome)
                && (!showBannerOnHome || AppState.getViewedPages().size() >= 1)) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            Message replyMessage = Message.obtain(null, message.what);
            replyMessage.setData(bundle);
            try {
                message.replyTo.send(replyMessage);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // PromoBannerHandler is given the request code and the reply Messenger, so it answers
            // the caller itself once its fetch completes.
            new PromoBannerHandler(message.what, message.replyTo, mContext).fetchPromoImages();
        }
    }

    /**
     * Code 36 works on a list of product ids that the caller puts in the request bundle under the
     * list key; it does not read the in-memory cart.
     */
    private void _handleCartOutOfStockRequest(Message message){
        Bundle b = message.getData();
        // The ids list may be absent from the bundle; it is passed to CartProductLoader as
        // received.
        ArrayList<String> ids= b.getStringArrayList(mContext.getString(StringResourceIds.list));
        new CartProductLoader(message.what, message.replyTo,mContext,ids).loadCart() ;
    }

    /**
     * Code 4 with categories enabled; CategoryMenuLoader is given the code and Messenger to answer
     * with.
     */
    private void _handleCategoryRequest(Message message){
        new CategoryMenuLoader(message.what,message.replyTo,mContext).loadCategories();
    }

    /**
     * Code 34 returns screen settings for the screen named by the TAG string: product, more page,
     * cart, category or search, each matched against its string resource. Every reply sets TAG to
     * the config string and REQUEST_STATUS to true. A missing bundle, a missing TAG or an unknown
     * tag sends no reply.
     */
    private void _handleConfigRequest(Message message){
        try {
            Bundle bundle = message.getData();
            if(bundle!=null && bundle.containsKey("TAG")) {
                String tag = bundle.getString("TAG");
                // Tags here are compared case-sensitively with equals, while the cart, wish list
                // and checkout handlers use equalsIgnoreCase.
                if (tag.equals(mContext.getResources().getString(StringResourceIds.product))) {
                    Message replyMessage = Message.obtain(null, message.what);
                    Bundle productbundle = new Bundle();
                    productbundle.putString("TAG", mContext.getString(StringResourceIds.config));
                    productbundle.putBoolean("REQUEST_STATUS", true);
                    // Product screens are always told that the filter option is off.
                    productbundle.putBoolean(mContext.getResources().getString(StringResourceIds.filter), false);
                    replyMessage.setData(productbundle);
                    message.replyTo.send(replyMessage);
                } else if (tag.equals(mContext.getResources().getString(StringResourceIds.more_page))) {
                    Message replyMessage = Message.obtain(null, message.what);
                    Bundle morePageBundle = new Bundle();
                    morePageBundle.putString("TAG", mContext.getString(StringResourceIds.config));
                    SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

                    // The more page gets the contact-us and show-your-love flags from preferences,
                    // each true when unset, under their own resource-named keys.
                    boolean isContactUsShow = pref.getBoolean(mContext.getString(StringResourceIds.tag_showContactUs), true);
                    boolean is_love = pref.getBoolean(mContext.getString(StringResourceIds.tag_show_love),true);
                    morePageBundle.putBoolean(mContext.getString(StringResourceIds.is_show_your_love), is_love);
                    morePageBundle.putBoolean(mContext.getString(StringResourceIds.is_contact_us), isContactUsShow);
                    morePageBundle.putBoolean("REQUEST_STATUS", true);
                    replyMessage.setData(morePageBundle);
                    message.replyTo.send(replyMessage);
                } else if (tag.equals(mContext.getResources().getString(StringResourceIds.cart))) {
                    Message replyMessage = Message.obtain(null, message.what);
                    Bundle cartbundle = new Bundle();
                    cartbundle.putString("TAG", mContext.getString(StringResourceIds.config));
                    cartbundle.putBoolean("REQUEST_STATUS", true);
                    // Cart screens are always told that coupons are off.
                    cartbundle.putBoolean(mContext.getResources().getString(StringResourceIds.coupon), false);
                    replyMessage.setData(cartbundle);
                    message.replyTo.send(replyMessage);
                } else if (tag.equals(mContext.getResources().getString(StringResourceIds.category))) {
                    Message replyMessage = Message.obtain(null, message.what);
                    Bundle catbundle = new Bundle();
                    catbundle.putString("TAG", mContext.getString(StringResourceIds.config));

                    SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                    // Category and search listings share one pagination preference, true when
                    // unset, and report it under the is_pagination key.
                    boolean isScroll = pref.getBoolean(mContext.getString(StringResourceIds.tag_pagination), true);
                    catbundle.putBoolean(mContext.getString(StringResourceIds.is_pagination), isScroll);

                    catbundle.putBoolean("REQUEST_STATUS", true);
                    replyMessage.setData(catbundle);
                    message.replyTo.send(replyMessage);

                } else if (tag.equals(mContext.getResources().getString(StringResourceIds.search))) {
                    Message replyMessage = Message.obtain(null, message.what);
                    Bundle searchBundle = new Bundle();
                    searchBundle.putString("TAG", mContext.getString(StringResourceIds.config));

                    SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                    boolean isScroll = pref.getBoolean(mContext.getString(StringResourceIds.tag_pagination), true);
                    searchBundle.putBoolean(mContext.getString(StringResourceIds.is_pagination), isScroll);

                    searchBundle.putBoolean("REQUEST_STATUS", true);
                    replyMessage.setData(searchBundle);
                    message.replyTo.send(replyMessage);

                }
            }
        }catch (Exception e){
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Code 32 packs two preference flags, shipping charge display and the more-info section, into
     * a JSON object and sends it as a string under the config key. The JSON key names come from
     * string resources, so renaming those resources changes the reply format.
     */
    private void _handleConfigShippingChargeRequest(Message message){

        try{
            Message replyMessage = Message.obtain(null,  message.what);
            Bundle bundle = new Bundle();
            JSONObject config = new JSONObject();
            bundle.putBoolean("REQUEST_STATUS", true);

            SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            boolean is_display = pref.getBoolean(mContext.getString(StringResourceIds.tag_displayShppingCharges),true);
            boolean is_moreinfo = pref.getBoolean(mContext.getString(StringResourceIds.tag_moreInfoFromPDP),true);
            config.put(mContext.getString(StringResourceIds.shipping_charge),is_display);
            config.put(mContext.getString(StringResourceIds.is_more_section),is_moreinfo);
            bundle.putString(mContext.getString(StringResourceIds.config), config.toString());
            replyMessage.setData(bundle);
            message.replyTo.send(replyMessage);

        }catch (Exception e){
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Code 28 replies with a fixed thank-you configuration: order tracking off, plus a fixed
     * message and title, as a JSON string under the config key.
     */
    private void _handlePaymentSuccessRequest(Message message){
        Bundle b = message.getData();
        try{
            Message replyMessage = Message.obtain(null,  message.what);
            Bundle bundle = new Bundle();
            JSONObject config = new JSONObject();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG", mContext.getString(StringResourceIds.config));
            config.put(mContext.getString(StringResourceIds.track_order_status),false);
            config.put(mContext.getString(StringResourceIds.message),"Order Placed Successfully..");
            config.put(mContext.getString(StringResourceIds.title), "Thank You");
            bundle.putString(mContext.getString(StringResourceIds.config), config.toString());
            replyMessage.setData(bundle);
            message.replyTo.send(replyMessage);
        }catch (Exception e){
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Code 29 tells the caller to show a product list title and supplies the title text from a
     * string resource, packed as JSON under the config key.
     */
    private void _handleProductTitleRequest(Message message){
        try{
            Message replyMessage = Message.obtain(null,  message.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG", mContext.getString(StringResourceIds.config));
            JSONObject config = new JSONObject();
            boolean isProductTitle = true;
            config.put(mContext.getString(StringResourceIds.product_list_title),isProductTitle);
            config.put(mContext.getString(StringResourceIds.message), mContext.getString(StringResourceIds.product_list_title_shoppify));
            bundle.putString(mContext.getString(StringResourceIds.config), config.toString());
            replyMessage.setData(bundle);
            message.replyTo.send(replyMessage);
        }catch (Exception e){
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Builds the order summary from the in-memory cart and replies under code 27 with two
     * OrderSummaryItem rows, subtotal first and then discount. The rows go under the list key,
     * with TAG set to list, in the request's own bundle, so any other keys the caller sent come
     * back too. The cart update and delete paths also call this method, so the summary follows
     * those changes.
     */
    private void handleOrderDetailRequest(Message message){
        try {
            Bundle bundle = message.getData();
            if (bundle != null) {
                String tag = bundle.getString("TAG");
                // The reply code is fixed at 27 even when the cart handler calls this method while
                // handling code 9.
                Message replyMessage = Message.obtain(null, 27);
                try {
                    ArrayList<CartItem> cartItems = appDataHandler.getNavItems();
                    ArrayList<OrderSummaryItem> subtotalListItems = new ArrayList<>();
                    subtotalListItems.clear();
                    OrderSummaryItem subtotalItem = new OrderSummaryItem();
                    OrderSummaryItem totalDiscountItem = new OrderSummaryItem();
                    subtotalItem.setName(mContext.getString(StringResourceIds.sub_total));
                    totalDiscountItem.setName(mContext.getString(StringResourceIds.discount));
                    // The discount row is marked as not an addition and the subtotal row as an
                    // addition, so a display can show subtotal minus discount.
                    totalDiscountItem.setAddition(false);
                    subtotalItem.setAddition(true);
                    bundle.putBoolean("REQUEST_STATUS", true);

                    if (cartItems != null && cartItems.size() > 0) {

                        // subtotal uses compare-at prices where given; the discount is the difference to the actual total
                        float total = 0.0f;
                        float compareAtPrice = 0.0f;
                        for (int i = 0; i < cartItems.size(); i++) {
                            try {
                                CartItem cartItem = cartItems.get(i);

                                // Each line uses the variant picked by the cart item's index, so
                                // its price and compare-at price match the variant actually in the
                                // cart.
                                float price = cartItem.getProduct().getVariants().get(cartItem.getVariantIndex()).getPrice();

                                total += (price * cartItem.getQuantity());

                                float itemCompareAtPrice = cartItem.getProduct().getVariants().get(cartItem.getVariantIndex()).getCompareAtPrice();
                                // A compare-at price of zero or less means there is no list price,
                                // so the selling price goes into both sums and that line adds no
                                // discount. Example: price 80, compare-at 100, quantity 2, plus
                                // price 50, compare-at 0, quantity 1, gives total 210, compare-at
                                // sum 250, discount 40 and subtotal 250.
                                if (itemCompareAtPrice > 0) {
                                    compareAtPrice += (itemCompareAtPrice * cartItem.getQuantity());
                                } else {
                                    compareAtPrice += (price * cartItem.getQuantity());
                                }

                            } catch (Exception e) {
                                // An unreadable line, such as one with a variant index out of
                                // range, marks the whole reply as failed, but the loop goes on.
                                // The sums then cover only the lines that could be read.
                                bundle.putBoolean("REQUEST_STATUS", false);
                                e.printStackTrace();
                                new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                            }
                        }
                        // The discount cannot go negative: when the compare-at sum is not above
                        // the real total, the subtotal is the real total and the discount is 0.
                        if (compareAtPrice > total) {
                            totalDiscountItem.setAmount((compareAtPrice - total));
                        } else {
                            totalDiscountItem.setAmount(0.0f);
                        }

                        if (compareAtPrice > total) {
                            subtotalItem.setAmount(compareAtPrice);
                        } else {
                            subtotalItem.setAmount(total);
                        }
                        subtotalListItems.add(subtotalItem);
                        subtotalListItems.add(totalDiscountItem);
                    } else {
                        // An empty or missing cart still gets both rows at zero, so the caller
                        // receives the same two-row shape.
                        subtotalItem.setAmount(0.0f);
                        totalDiscountItem.setAmount(0.0f);
                        subtotalListItems.add(subtotalItem);
                        subtotalListItems.add(totalDiscountItem);
                    }
                    bundle.putSerializable(mContext.getString(StringResourceIds.list), subtotalListItems);
                    bundle.putString("TAG", mContext.getString(StringResourceIds.list));
                    replyMessage.setData(bundle);
                    message.replyTo.send(replyMessage);

                } catch (Exception e) {
                    new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                }

            }else{
                // Without a request bundle, the reply under the request's own code carries only
                // REQUEST_STATUS false.
                Message replyMessage = Message.obtain(null, message.what);
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("REQUEST_STATUS", false);
                replyMessage.setData(bundle1);
                message.replyTo.send(replyMessage);
            }
        }catch (Exception e){
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Code 21 with contact-us enabled builds contact details from the shop JSON cached in
     * preferences under SHOP_RESPONSE. With nothing cached, it starts the shop info request
     * instead, which answers on the same Messenger.
     */
    private void handleContactUsRequest(Message message){
        try{
            // The cached text must be a JSON object with a shop object inside it. If it is not,
            // the parse fails in the inner catch and the reply is REQUEST_STATUS false.
            String shopDetails = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("SHOP_RESPONSE","");
            if (! TextUtils.isEmpty(shopDetails)) {
                Message responseMessage = Message.obtain(null, message.what);
                Bundle bundle = new Bundle();
                try {
                    JSONObject shopObject = new JSONObject(shopDetails);
                    shopObject = shopObject.getJSONObject("shop");
                    String phone = "";

                    if (shopObject.has("phone")) {
                        phone = shopObject.getString("phone");
                    }

                    // The address parts are joined in this order: address1, city, province,
                    // country_name, zip. Each part after address1 is preceded by a comma and a
                    // line break, and zip also gets a "Pin - " prefix. Example: address1 "Main St"
                    // with only city "Springfield" gives "Main St, \nSpringfield".
                    String address = "";
                    if (shopObject.has("address1")) {
                        address += shopObject.getString("address1");
                    }

                    if (shopObject.has("city")) {
                        address += (", \n" + shopObject.getString("city"));
                    }

                    if (shopObject.has("province")) {
                        address += (", \n" + shopObject.getString("province"));
                    }
                    if (shopObject.has("country_name")) {
                        address += (", \n" + shopObject.getString("country_name"));

                    }
                    if (shopObject.has("zip")) {
                        address += (", \nPin - " + shopObject.getString("zip"));
                    }


                    // send info as json
                    JSONObject objectModel = new JSONObject();
                    // An empty address or phone is left out of the JSON, so the caller must handle
                    // either key being absent.
                    if (!TextUtils.isEmpty(address))
                        objectModel.put(mContext.getResources().getString(StringResourceIds.contact_address), address);

                    if (!TextUtils.isEmpty(phone))
                        objectModel.put(mContext.getResources().getString(StringResourceIds.contact_number), phone);

                    bundle.putBoolean("REQUEST_STATUS", true);
                    // The contact JSON goes back as a string under TAG, not under its own key.
                    bundle.putString("TAG", objectModel.toString());
                }
                catch (Exception e) {
                    // A parse failure still sends the reply, with REQUEST_STATUS false and no TAG.
                    bundle.putBoolean("REQUEST_STATUS", false);
                    new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
                responseMessage.setData(bundle);
                message.replyTo.send(responseMessage);

            }
            else{
                _handleShopRequest(message);
            }
        }

        catch (Exception e){
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }



    /**
     * Fetches smart collections while no viewed pages are cached.
     */
    public void _handleSmartCollectionWithCategoryRequest(final int what, final Messenger messenger,final boolean refresh) {
        if (AppState.getViewedPages().size() < 1) {
            // The refresh flag is passed unchanged to the request. When viewed pages are cached,
            // no reply is sent from here.
            new SmartCollectionRequest(what, messenger, mContext,refresh).fetch();
        }
    }

    /**
     * Fetches custom collections while no viewed pages are cached.
     */
    public  void    _handleCustomCollectionWithCategoryRequest(final int what,final  Messenger messenger,final boolean refresh ){
        if (AppState.getViewedPages().size() < 1) {
            new CustomCollectionsResponseHandler(what, messenger,mContext,refresh).fetchCustomCollections();
        }
    }

    /**
     * Despite the name, code 39 runs CustomCollectionLoader, unlike the three-argument overload
     * above.
     */
    public  void    _handleCustomCollectionWithCategoryRequest(Message message ){
        new CustomCollectionLoader(message.what,message.replyTo,mContext).loadPage() ;
    }

    /**
     * Code 40 starts a page load in SmartCollectionLoader, which is given the code and Messenger
     * to answer with.
     */
    public void      _handleSmartCollectionWithCategoryRequest(Message message){
        new SmartCollectionLoader(message.what,message.replyTo,mContext).loadPage() ;

    }

     /**
      * Shared by codes 11 and 38 and by the contact-us fallback.
      */
     void _handleShopRequest(Message message) {
        new ShopInfoRequest(message.replyTo,mContext).fetch() ;
    }

    /**
     * Replies with the cached policies and refreshes them, or fetches them when nothing is cached.
     */
    void _handlePolicyRequest(Message _message) {

        // The cached policies text is expected to be a JSON object holding a policies array. A
        // cached object without that array gets a false reply and no refresh.
        String policy_response = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("POLICIES_RESPONSE", "");

        try {

        if (!TextUtils.isEmpty(policy_response)) {

            JSONObject policyObject = new JSONObject(policy_response);
            Message responseMessage = Message.obtain(null, 38);
            Bundle result = new Bundle();

            // The policies array is returned as a string under TAG, with the page container key
            // set to "policies" so the caller can tell it apart from pages.
            if (policyObject.has("policies")) {
                JSONArray nodeArray = policyObject.getJSONArray("policies");
                try {

                    result.putString(mContext.getResources().getString(StringResourceIds.bundle_page_container), "policies");
                    result.putBoolean("REQUEST_STATUS", true);
                    result.putString("TAG", nodeArray.toString());
                    responseMessage.setData(result);
                    _message.replyTo.send(responseMessage);
                    // The cached answer goes out first and PolicyRequest then fetches fresh data,
                    // so the caller can receive a second reply on the same Messenger. When nothing
                    // is cached, only the fetch runs.
                    new PolicyRequest(_message.replyTo, mContext).fetchPolicies();

                } catch (Exception e) {
                    // If the send or the fetch throws, a second reply is attempted with
                    // REQUEST_STATUS false on the same bundle.
                    result.putBoolean("REQUEST_STATUS", false);
                    new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                    responseMessage.setData(result);
                    _message.replyTo.send(responseMessage);

                }
            } else {
                result.putBoolean("REQUEST_STATUS", false);
                responseMessage.setData(result);
                _message.replyTo.send(responseMessage);
            }
        } else {
            new PolicyRequest(_message.replyTo, mContext).fetchPolicies();

        }

    }catch (Exception e){
        new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
    }

    }

    /**
     * Replies with the cached pages and refreshes them, or fetches them when nothing is cached.
     */
     void _handlePagesRequest(Message _message) {

        // Cached pages live under PAGE_RESPONSE as a JSON array. An empty cache string triggers a
        // fetch, while an empty array gets a false reply with no fetch.
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

        String page_response = preferences.getString("PAGE_RESPONSE", "");

        try {
            if (!TextUtils.isEmpty(page_response)) {

                JSONArray nodeArray = new JSONArray(page_response);
                Message responseMessage = Message.obtain(null, 11);
                Bundle result = new Bundle();
                // A cached array of zero length counts as no data and gets REQUEST_STATUS false;
                // it starts no refresh.
                if (nodeArray.length() > 0) {
                    try {
                        result.putString(mContext.getResources().getString(StringResourceIds.bundle_page_container), "pages");
                        result.putBoolean("REQUEST_STATUS", true);
                        result.putString("TAG", nodeArray.toString());
                        responseMessage.setData(result);
                        _message.replyTo.send(responseMessage);
                        // The cached answer goes out first with the page container key set to
                        // "pages", then PagesFetcher refreshes it and may reply again.
                        new PagesFetcher(_message.replyTo, mContext).fetchPages();

                    } catch (Exception e) {
                        result.putBoolean("REQUEST_STATUS", false);
                        new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                        responseMessage.setData(result);
                        _message.replyTo.send(responseMessage);

                    }

                } else {
                    result.putBoolean("REQUEST_STATUS", false);
                    responseMessage.setData(result);
                    _message.replyTo.send(responseMessage);
                }

             } else {
                new PagesFetcher(_message.replyTo, mContext).fetchPages();

            }

        } catch (Exception e) {
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();

        }

    }

    /**
     * Code 18 with featured products enabled. TAG holds the last page the caller has, so the next
     * page is requested. No bundle means no reply.
     */
    private void  _handleHomeProductRequest(Message _message){
        try{
            Bundle b = _message.getData();
            if(b!= null) {

                // Example: TAG "2" fetches page 3, and a missing or empty TAG fetches page 1. A
                // non-numeric TAG throws in parseInt; it is reported and no reply is sent.
                String tag = b.getString("TAG");
                int pageNumber = 0;
                if (!TextUtils.isEmpty(tag)) {
                    pageNumber = Integer.parseInt(tag);
                }

                // The empty category id asks ProductListRequest for products without a collection
                // filter, tagged with the request's code.
                new ProductListRequest(_message.replyTo, mContext,"",String.valueOf(++pageNumber),_message.what).fetch() ;

            }

        }catch (Exception e){
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Code 19 with category banners enabled still fetches nothing: both branches reply
     * REQUEST_STATUS false under the request's code, with or without a bundle.
     */
    private void  _handleCategoryTopBannerRequest(Message _message){
        if(_message.getData()!= null) {
            try {
                Message msg = Message.obtain(null, _message.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                _message.replyTo.send(msg);
            } catch (Exception e) {
                new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
            }

        }
        else {
            try {
                Message msg = Message.obtain(null, _message.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                _message.replyTo.send(msg);
            } catch (Exception e) {
                new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        }

    }

    /**
     * With a collection id on the Category model, the page tag is passed through unchanged.
     * Without one, it is treated as the last page loaded and incremented, as in the home product
     * request, also when the bundle carries no Category model.
     */
    private void _handleProductRequest(Message _message ) {
        Bundle b = _message.getData();
        if(b!= null) {
            // The bundle carries the category id under ID, the page under TAG, and optionally a
            // Category model under the categorymodel key.
            String categoryId = b.getString("ID");
            String page = b.getString("TAG");
            Category category =(Category) b.getSerializable(mContext.getString(StringResourceIds.categorymodel));
            if(category != null && !TextUtils.isEmpty(category.getCollectionId())){
                new ProductListRequest(_message.replyTo, mContext, categoryId, page,_message.what,category).fetch() ;
            }
            else {
                int pageNumber = 0;
                if (!TextUtils.isEmpty(page)) {
                    // Example: TAG "0" requests page 1. A non-numeric TAG throws
                    // NumberFormatException, which is not caught in this method and so reaches the
                    // caller of sendRequest.
                    pageNumber = Integer.parseInt(page);
                }

                new ProductListRequest(_message.replyTo, mContext, categoryId, String.valueOf(++pageNumber), _message.what).fetch();
            }
        }
        else {
            try {
                Message msg = Message.obtain(null, _message.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                _message.replyTo.send(msg);
            } catch (Exception e) {
                new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * Code 15 with my account enabled. If a shop domain is set, the reply holds the store's
     * account login URL and the my-account flag, true when unset. Otherwise the reply carries only
     * REQUEST_STATUS false.
     */
    private void _handleMyAccountsRequest(Message _message ){
        try {
            Utility utility = Utility.getInstance(mContext);
            Message msg = Message.obtain(null, 15);
            Bundle bundle = new Bundle();

            if (!TextUtils.isEmpty(utility.getShop_url())) {

                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("TAG","https://" + utility.getShop_url() + "/account/login/");
                SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                boolean my_account = pref.getBoolean(mContext.getString(StringResourceIds.tag_myAccount),true);
                bundle.putBoolean(mContext.getString(StringResourceIds.is_myaccount_avail),my_account);


            } else {
                bundle.putBoolean("REQUEST_STATUS", false);

            }
            msg.setData(bundle);
            _message.replyTo.send(msg);

        }catch (Exception e){
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }


    /**
     * Code 10 with favourites enabled, branching on the TAG string, compared ignoring case. Only
     * the add branch replies directly. The list branch replies through WishListRequest, and clear
     * and add_all send nothing back.
     */
    private void _handleWishListRequest(Message _message ){
        try {
            Bundle bundle = _message.getData();
            if(bundle!= null) {
                String request = bundle.getString("TAG");
                // Add works as a toggle. A product not in the in-memory wish list is saved to the
                // database and appended. One already there is removed from both the database and
                // memory at the index found.
                if (request.equalsIgnoreCase(mContext.getString(StringResourceIds.add))) {
                    Product product = (Product) bundle.getSerializable(mContext.getResources().getString(StringResourceIds.wish_list));
                    int index = appDataHandler.indexInWishlist(product);
                    ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);
                    if (index == -1) {
                        db.saveWishItem(product.getId(), product.getJson());
                        WishItem w = new WishItem();
                        w.setProduct(product);
                        appDataHandler.addHistoryItem(w);
                        ApiHelper apiHelper = ApiHelper.getInstance(mContext);

                        // The tracked price is the first variant's price, falling back to its
                        // compare-at price when the price is zero or less. The event label is
                        // id_price_1.
                        float price = product.getVariants().get(0).getPrice();
                        if (price <= 0) {
                            price = product.getVariants().get(0).getCompareAtPrice();
                        }
                        String productPrice = apiHelper.formatPrice("" + price);
                        String label_id = product.getId() + "_" + productPrice + "_" + 1;
                        apiHelper.trackEvent(mContext.getString(StringResourceIds.category_product), mContext.getString(StringResourceIds.action_add_to_favorite), label_id, 1L);


                    } else {
                        db.removeWishItem(product.getId());
                        appDataHandler.removeHistoryItem(index);
                    }
                    // The reply carries the index found before the change under ID: -1 means the
                    // product was added, any other value is the position it was removed from.
                    Message msg = Message.obtain(null, 10);
                    Bundle result = new Bundle();
                    result.putBoolean("REQUEST_STATUS", true);
                    result.putInt("ID", index);
                    msg.setData(result);
                    _message.replyTo.send(msg);

                } else if (request.equalsIgnoreCase(mContext.getString(StringResourceIds.add_all))) {

                } else if (request.equalsIgnoreCase(mContext.getString(StringResourceIds.clear_list))) {
                    // Clearing wipes the database wish list and then the in-memory history,
                    // without sending a reply.
                    ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);
                    db.clearWishList();
                    appDataHandler.clearHistory();
                } else if (request.equalsIgnoreCase(mContext.getString(StringResourceIds.list))) {
                    // The list request reloads the stored wish list into memory and reads it back.
                    // It collects the product ids in order and passes them to WishListRequest,
                    // which answers under the request's code.
                    ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);
                    ArrayList<WishItem> history = db.loadWishList();
                    appDataHandler.setHistory(history);
                    history = appDataHandler.getHistory();
                    ArrayList<String> ids = new ArrayList<String>();
                    for (int i = 0; i < history.size(); i++) {
                        ids.add(history.get(i).getProduct().getId());
                    }
                    new WishListRequest(_message.what,_message.replyTo,mContext,ids).fetch();
                }
            }
        }catch (Exception e){
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }
    /**
     * Perform Initialization of the lib first using this method
     **/
    private void initLibData(Message _message) {
        // Both global flags are set before the database load, so they stay set even if loading
        // throws.
        GlobalState.config.setInitialized(true);
        GlobalState.config.setTrackingEnabled(true);
        initFromDatabase();
        // notify the caller
        try{
            Message message = Message.obtain(null, _message.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            message.setData(bundle);
            _message.replyTo.send(message);
        }catch (Exception e){
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * Reads the stored wish list and cart and hands them to AppState. Cart, wish list and checkout
     * requests that follow use these in-memory lists.
     */
    private void initFromDatabase() {
        // load the wish list from the database
        ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);
        ArrayList<WishItem> history = db.loadWishList();
        appDataHandler.setHistory(history);
        // load the cart items from the database
        ArrayList<CartItem> navItems = db.loadCart();
        appDataHandler.setNavItems(navItems);
    }


    /**
     * Code 9 cart operations, branching on the TAG string compared ignoring case: add, list,
     * update, clear_list and delete. Add, update, delete and clear change the database first and
     * then the in-memory nav items, and reply under code 9 with REQUEST_STATUS showing whether the
     * change happened. A missing TAG throws and is only reported.
     */
    private void _handleCartRequest(Message _message ){
        boolean isSuccess = false;
        try {
            Bundle bundle = _message.getData();
            if (bundle != null) {
                String request = bundle.getString("TAG");
                ApiHelper apiHelper = ApiHelper.getInstance(mContext);
                if (request.equalsIgnoreCase(mContext.getString(StringResourceIds.add))) {
                    Bundle cartItembundle = new Bundle();
                    CartItem cartItem = (CartItem) bundle.getSerializable(mContext.getResources().getString(StringResourceIds.cart_item));
                    ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);
                    // addToCart returns a status string, and only the no_quantity resource value
                    // counts as failure. That string goes back to the caller under the add key in
                    // either case.
                    String addItemResponse = db.addToCart(cartItem, 1);

                    if (!addItemResponse.equalsIgnoreCase(mContext.getString(StringResourceIds.no_quantity))) {
                        isSuccess = true;
                        // Tracking uses the first variant's price, or its compare-at price when
                        // the price is zero or less. The event label is
                        // id_price_firstVariantTitle.
                        float price = cartItem.getProduct().getVariants().get(0).getPrice();
                        if (price <= 0) {
                            price = cartItem.getProduct().getVariants().get(0).getCompareAtPrice();
                        }
                        String productPrice = apiHelper.formatPrice("" + price);
                        String label_id = cartItem.getProduct().getId() + "_" + productPrice + "_" + cartItem.getProduct().getVariants().get(0).getTitle();
                        apiHelper.trackEvent(mContext.getString(StringResourceIds.category_product), mContext.getString(StringResourceIds.action_add_to_cart), label_id, 1L);
                        appDataHandler.addNavItem(cartItem);
                    } else {
                        isSuccess = false;
                    }
                    cartItembundle.putString("TAG", mContext.getResources().getString(StringResourceIds.add));

                    cartItembundle.putString(mContext.getResources().getString(StringResourceIds.add), addItemResponse);
                    Message msg = Message.obtain(null, 9);
                    cartItembundle.putBoolean("REQUEST_STATUS", isSuccess);
                    msg.setData(cartItembundle);
                    _message.replyTo.send(msg);

                } else if (request.equalsIgnoreCase(mContext.getString(StringResourceIds.list))) {
                    ShopDatabaseHelper dbHelper = new ShopDatabaseHelper(mContext);
                    // Memory is reset from the database before the ids are collected, so
                    // CartProductLoader sees exactly the stored cart.
                    ArrayList<CartItem> listItems = dbHelper.loadCart();
                    appDataHandler.setNavItems(listItems);
                    listItems = appDataHandler.getNavItems();
                    ArrayList<String> ids = new ArrayList<String>();
                    for (int i = 0; i < listItems.size(); i++) {
                        ids.add(listItems.get(i).getProduct().getId());
                    }
                    new CartProductLoader(_message.what, _message.replyTo,mContext,ids).loadCart() ;
                } else if (request.equalsIgnoreCase(mContext.getString(StringResourceIds.update))) {
                    Bundle cartItembundle = new Bundle();
                    CartItem cartItem = (CartItem) bundle.getSerializable(mContext.getResources().getString(StringResourceIds.cart_item));
                    ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);
                    // The cart item in the bundle carries the old quantity, and the new quantity
                    // arrives under ID. The tracked label ends with the change: going from 2 to 5
                    // gives _3, and from 5 to 2 gives _-3.
                    int oldQuantity = cartItem.getQuantity();
                    int newQuantity = bundle.getInt("ID");
                    int quantityDifference = newQuantity - oldQuantity;
                    String updateResponse = db.updateCartQuantity(cartItem, newQuantity);
                    // As with add, only the no_quantity status counts as failure, and the status
                    // string is returned under the update key.
                    if (!updateResponse.equalsIgnoreCase(mContext.getString(StringResourceIds.no_quantity))) {
                        isSuccess = true;
                        appDataHandler.addNavItem(cartItem);
                        float price = cartItem.getProduct().getVariants().get(0).getPrice();
                        if (price <= 0) {
                            price = cartItem.getProduct().getVariants().get(0).getCompareAtPrice();
                        }
                        String productPrice = apiHelper.formatPrice("" + price);
                        String label_id = cartItem.getProduct().getId() + "_" + productPrice + "_" + quantityDifference;
                        apiHelper.trackEvent(mContext.getString(StringResourceIds.category_product), mContext.getString(StringResourceIds.action_edit_from_cart), label_id, 1L);
                    } else {
                        isSuccess = false;
                    }
                    cartItembundle.putString("TAG", mContext.getString(StringResourceIds.update));
                    cartItembundle.putString(mContext.getString(StringResourceIds.update), updateResponse);
                    Message msg = Message.obtain(null, 9);
                    cartItembundle.putBoolean("REQUEST_STATUS", isSuccess);
                    msg.setData(cartItembundle);
                    _message.replyTo.send(msg);
                    // After the update reply, the order summary is recomputed and sent under code
                    // 27 using the request's bundle, so the caller receives two messages.
                    handleOrderDetailRequest(_message);
                } else if (request.equalsIgnoreCase(mContext.getString(StringResourceIds.add_all))) {

                } else if (request.equalsIgnoreCase(mContext.getString(StringResourceIds.clear_list))) {
                    Bundle cartItembundle = new Bundle();
                    ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);
                    // Memory is cleared only when the database reports that the cart was cleared,
                    // so a failed clear leaves both unchanged.
                    if (db.clearCart()) {
                        isSuccess = true;
                        appDataHandler.clearNavItems();
                    } else {
                        isSuccess = false;
                    }

                    Message msg = Message.obtain(null, 9);
                    cartItembundle.putBoolean("REQUEST_STATUS", isSuccess);
                    msg.setData(cartItembundle);
                    _message.replyTo.send(msg);

                } else if (request.equalsIgnoreCase(mContext.getString(StringResourceIds.delete))) {
                    Bundle cartItembundle = new Bundle();
                    CartItem cartItem = (CartItem) bundle.getSerializable(mContext.getResources().getString(StringResourceIds.cart_item));

                    ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);
                    // The item is looked up in memory first. If it is not found, nothing is
                    // removed from the database either and the reply is false.
                    int index = appDataHandler.indexOfNavItem(cartItem);
                    if (index != -1) {
                        isSuccess = true;
                        db.removeCartItem(cartItem.getProduct().getId(), cartItem.getVariantIndex());
                        appDataHandler.removeNavItem(index);

                        // On success, the position removed from the in-memory cart goes back under
                        // ID so the caller can drop that row.
                        cartItembundle.putInt("ID", index);
                        float price = cartItem.getProduct().getVariants().get(0).getPrice();
                        if (price <= 0) {
                            price = cartItem.getProduct().getVariants().get(0).getCompareAtPrice();
                        }
                        String productPrice = apiHelper.formatPrice("" + price);
                        String label_id = cartItem.getProduct().getId() + "_" + productPrice + "_" + cartItem.getProduct().getVariants().get(0).getTitle();
                        apiHelper.trackEvent(mContext.getString(StringResourceIds.category_product), mContext.getString(StringResourceIds.action_remove_from_cart), label_id, 1L);

                    } else {
                        isSuccess = false;
                    }

                    Message msg = Message.obtain(null, 9);
                    cartItembundle.putString("TAG", mContext.getResources().getString(StringResourceIds.delete));
                    cartItembundle.putBoolean("REQUEST_STATUS", isSuccess);
                    msg.setData(cartItembundle);
                    _message.replyTo.send(msg);
                    // As after an update, a code 27 order summary follows the delete reply.
                    handleOrderDetailRequest(_message);
                } else if (request.equalsIgnoreCase(mContext.getString(StringResourceIds.clear_list))) {
                    ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);
                    db.clearCart();
                    appDataHandler.clearNavItems();
                }
            }
        } catch (Exception e) {
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Code 16, branching on the ID string compared ignoring case: view type, cart URL, callback
     * hosts or config, with any other value replying false. A missing bundle or ID throws; it is
     * only reported and no reply is sent.
     */
    private void _handleCheckoutRequest(Message _message){

        try{
            Message msg = Message.obtain(null, 16);
            Bundle data = _message.getData();
            String request = data.getString("ID");
            Bundle bundle = new Bundle();

            // The view-type answer sets TAG to the boolean true.
            if( request.equalsIgnoreCase(mContext.getString(StringResourceIds.get_view_type) ) ){

                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("ID", mContext.getString(StringResourceIds.get_view_type)  );
                bundle.putBoolean("TAG", true);

            }else if( request.equalsIgnoreCase(mContext.getString(StringResourceIds.get_url) ) ){

                ArrayList<CartItem> items = appDataHandler.getNavItems();
                if(items != null && items.size()>0){

                    // The cart permalink lists pairs of variant id and quantity, separated by
                    // commas. Example: variant 111 with quantity 2 and variant 222 with quantity 1
                    // give /cart/111:2,222:1 after the shop domain.
                    String url = "https://" + Utility.getInstance(mContext).getShop_url() + "/cart/";

                    String items_url = "";

                    for (int i = 0; i < items.size(); i++) {

                        CartItem item = items.get(i);

                        items_url += item.getProduct().getVariants().get(item.getVariantIndex()).getId() + ":" + item.getQuantity();

                        // A comma goes between pairs but not after the last one.
                        if(i < items.size()-1){
                            items_url += ",";
                        }
                    }

                    url += items_url;

                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", url  );

                }else{
                    // An empty or missing cart replies false, with TAG as the boolean true instead
                    // of a URL.
                    bundle.putBoolean("REQUEST_STATUS", false);
                    bundle.putBoolean("TAG", true  );
                }

                bundle.putString("ID", mContext.getString(StringResourceIds.get_url));

            }
            else if( request.equalsIgnoreCase(mContext.getString(StringResourceIds.call_back) ) ){

                // The callback answer lists one host marker, "thank_you", stored under the request
                // string itself as the key.
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("ID", request  );
                ArrayList<String> hosts_list = new ArrayList<String>();
                hosts_list.add("thank_you");
                bundle.putSerializable(request, hosts_list);

            }else if( request.equalsIgnoreCase(mContext.getString(StringResourceIds.config) ) ){

                // The config answer is a JSON string with the checkout back-press flag set to
                // true, stored under the request string as the key.
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("ID", request  );

                JSONObject jsonObject = new JSONObject();
                jsonObject.put(mContext.getString(StringResourceIds.checkout_backpress), true  );

                bundle.putSerializable(request, jsonObject.toString() );

            }
            else {
                bundle.putBoolean("REQUEST_STATUS", false);
            }

            msg.setData(bundle);
            _message.replyTo.send(msg);

        }catch (Exception e){
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Code 17 recognises only the view-type request, compared ignoring case; anything else replies
     * false. As in checkout, a missing bundle or ID throws and is only reported.
     */
    private void _handleTrackOrderRequest(Message _message){

        try{
            Message msg = Message.obtain(null, 17);
            Bundle data = _message.getData();
            String request = data.getString("ID");
            Bundle bundle = new Bundle();

            if( request.equalsIgnoreCase(mContext.getString(StringResourceIds.get_view_type) ) ){

                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("ID", mContext.getString(StringResourceIds.get_view_type)  );
                bundle.putBoolean("TAG", true);

                // The same account login URL as in the my-account reply goes back under the
                // get_url key.
                String url = "https://" + Utility.getInstance(mContext).getShop_url() + "/account/login/";

                bundle.putString(mContext.getString(StringResourceIds.get_url), url);

            }else {
                bundle.putBoolean("REQUEST_STATUS", false);
            }

            msg.setData(bundle);
            _message.replyTo.send(msg);

        }catch (Exception e){
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Code 6 passes the Product stored under the list key to SingleProductRequest, which is given
     * the code and Messenger to answer with. A missing bundle replies false.
     */
    private void _handleSingleProductRequest(Message _message) {
        Bundle b = _message.getData();
        if(b!= null){
            try {
                Product product = (Product) b.getSerializable(mContext.getString(StringResourceIds.list));
                new SingleProductRequest(_message.what,_message.replyTo,mContext,product).fetch() ;
            } catch (Exception e) {
                new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        }
        else {
            try {
                Message msg = Message.obtain(null, _message.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                _message.replyTo.send(msg);
            } catch (Exception e) {
                new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        }
    }

    private void _handleOrderRequest(Message _message) {
        new OrderPlacer(_message.replyTo, mContext).placeOrder();
    }

    /**
     * Code 12 sends the sort option names from the same string array that the sorted-list handler
     * matches against, so the two stay consistent.
     */
    private void _handleGetSortingListRequest(Message _message) {
        try {
            Message msg = Message.obtain(null, 12);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            // The resource array is copied into an ArrayList, which a Bundle can store as
            // Serializable.
            ArrayList<String> sortTypes = new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(SortResourceIds.sort_option_items)));
            bundle.putSerializable(mContext.getResources().getString(StringResourceIds.avail_soting_type_list), sortTypes);
            msg.setData(bundle);
            _message.replyTo.send(msg);
        } catch (Exception e) {
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Sorts the received product list by the requested sort option, if it is a known one.
     */
    @SuppressWarnings("unchecked")
    private void _handleSortedListRequest(Message _message) {
        try {
            Bundle data = _message.getData();
            String sortType = data.getString("ID");
            // The product list is sorted in place. The reply below carries only REQUEST_STATUS,
            // not the list.
            ArrayList<Product> products = (ArrayList<Product>) data.getSerializable(mContext.getResources().getString(StringResourceIds.product_list));
            String[] sortOptions = mContext.getResources().getStringArray(SortResourceIds.sort_option_items);
            boolean isSorted = false;
            // The loop stops at the first option that matches and is one of the four known sorts.
            // An option in the array that names none of them leaves isSorted false.
            for (int i = 0; i < sortOptions.length; i++) {
                if (sortOptions[i].equalsIgnoreCase(sortType)) {
                    if (sortType.equalsIgnoreCase(mContext.getString(StringResourceIds.high_to_low))) {
                        sortOnPrice(products, true);
                        isSorted = true;
                        break;
                    }
                    if (sortType.equalsIgnoreCase(mContext.getString(StringResourceIds.low_to_high))) {
                        sortOnPrice(products, false);
                        isSorted = true;
                        break;
                    }
                    if (sortType.equalsIgnoreCase(mContext.getString(StringResourceIds.Discount))) {
                        sortOnDiscount(products);
                        isSorted = true;
                        break;
                    }
                    if (sortType.equalsIgnoreCase(mContext.getString(StringResourceIds.What_New))) {
                        sortOnCreatedDate(products);
                        isSorted = true;
                        break;
                    }
                }
            }
            // The reply under code 13 reports whether a known sort ran.
            Message msg = Message.obtain(null, 13);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", isSorted);
            msg.setData(bundle);
            _message.replyTo.send(msg);
        } catch (Exception e) {
            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    private void _handleTransactionRequest(Message _message ){
        new TransactionRequest(_message.replyTo,mContext).fetch() ;
    }

    /**
     * Code 7 searches products. Keywords come under the keywords key and TAG is the last page
     * loaded: TAG "1" requests page 2, and a missing TAG requests page 1. A missing bundle replies
     * false under code 7.
     */
    private void _handleProductSearchRequest(Message _message) {
        Bundle b = _message.getData();
        if (b != null) {
            String keywords = b.getString(mContext.getString(StringResourceIds.keywords));
            String page = b.getString("TAG");
            int pageNumber = 0;
            if (!TextUtils.isEmpty(page)) {
                pageNumber = Integer.parseInt(page);
            }
            // A non-numeric TAG throws in parseInt above and is not caught in this method.
            new ProductListRequest(_message.replyTo, mContext, "", keywords, "" + (++pageNumber), _message.what, true).fetch();
        } else {
            try {
                Message msg = Message.obtain(null, 7);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                _message.replyTo.send(msg);
            } catch (Exception e) {
                new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * Code 8 answers only when TAG equals the config string, ignoring case. Any other tag, or no
     * bundle, sends no reply.
     */
    private void _handleNativeLoginRequest(Message _message ){
        Bundle b = _message.getData();
        if(b!= null && b.containsKey("TAG")){

            String tag = b.getString("TAG");
            if(tag.equalsIgnoreCase( mContext.getResources().getString(StringResourceIds.config)) ){

                try {
                    Message msg = Message.obtain(null, _message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", mContext.getString(StringResourceIds.config)  );

                    JSONObject jsonObject = new JSONObject();

                    // The configuration says a login button is not required and supplies the
                    // share-app message.
                    jsonObject.put(mContext.getString(StringResourceIds.is_login_btn_req), false  );
                    jsonObject.put(mContext.getString(StringResourceIds.share_app), share_app_msg  );

                    bundle.putString(mContext.getString(StringResourceIds.config), jsonObject.toString());

                    msg.setData(bundle);
                    _message.replyTo.send(msg);
                } catch (Exception e) {
                    new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        }
    }

    /**
     * Code 24 resets local state: clicks, viewed pages, counters, the in-memory wish list and
     * cart, and then the stored wish list and cart. The reply under code 24 carries REQUEST_STATUS
     * false in every case.
     */
    private void _handlePreviewLogoutRequest(Message _message ){
        boolean resultSuccess = false;

            try{
                boolean fromPreviewMain = _message.getData().getBoolean("isFromPreviewMain", false);
                Message msg = Message.obtain(null, 24);
                Bundle bundle = new Bundle();
                resultSuccess = false;
                bundle.putBoolean("REQUEST_STATUS", resultSuccess);
                // Clicks and viewed pages are cleared here, so the next banner request sees empty
                // caches and fetches again.
                appDataHandler.clearClicks();
                appDataHandler.clearViewedPages();
                appDataHandler.resetCounters();

                appDataHandler.clearHistory();
                appDataHandler.clearNavItems();
                ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);
                db.clearWishList();
                db.clearCart();
                // Unless isFromPreviewMain is true, every key in the package preferences is
                // removed. This resets all feature flags to their true defaults and drops the
                // cached shop, page and policy responses.
                if(!fromPreviewMain) {
                    SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                    // commit writes synchronously, so the preferences are cleared before the reply
                    // is sent.
                    sp.edit().clear().commit();
                }
                msg.setData(bundle);
                _message.replyTo.send(msg);
            }catch (Exception e){
                new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
            }

    }

    /**
     * @param productArrayList
     * @return productArrayList sorted on discount basis;
     */
    private ArrayList<Product> sortOnDiscount(ArrayList<Product> productArrayList) {
        Product temp;
        int lengthOfarr = productArrayList.size();
        // Bubble sort in place: lengthOfarr minus 1 passes, each comparing every neighbouring
        // pair, for O(n²) comparisons, ending in descending order of discount percent. A pair
        // where either product has no variants is left as it is.
        for (int i = 1; i < lengthOfarr; i++) {
            for (int j = 0; j < lengthOfarr - 1; j++) {
                ArrayList<ProductVariant> productVariants1 = productArrayList.get(j).getVariants();
                ArrayList<ProductVariant> productVariants2 = productArrayList.get(j + 1).getVariants();
                if (productVariants1 != null && productVariants1.size() > 0 && productVariants2 != null && productVariants2.size() > 0) {
                    try {

                        float discountPercent1 = 0.0f;
                        float compareAtValueV1 = productVariants1.get(0).getCompareAtPrice();
                        float presentValueV1 = productVariants1.get(0).getPrice();

                        // Discount percent is (compare-at − price) × 100 / compare-at; example:
                        // compare-at 200 and price 150 give 25. A compare-at of zero counts as 0
                        // percent and avoids dividing by zero.
                        if (compareAtValueV1 != 0.0f) {
                            discountPercent1 = ((compareAtValueV1 - presentValueV1) * 100) / compareAtValueV1;
                        }
                        float discountPercent2 = 0.0f;
                        float compareAtValueV2 = productVariants2.get(0).getCompareAtPrice();
                        float presentValueV2 = productVariants2.get(0).getPrice();

                        if (compareAtValueV2 != 0.0f) {
                            discountPercent2 = ((compareAtValueV2 - presentValueV2) * 100) / compareAtValueV2;
                        }

                        // Only a strictly lower discount is moved back, so products with equal
                        // discounts keep their relative order.
                        if (discountPercent1 < discountPercent2) {
                            temp = productArrayList.get(j);
                            productArrayList.set(j, productArrayList.get(j + 1));
                            productArrayList.set(j + 1, temp);
                        }
                    }catch (Exception e){
                        new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                    }
                }


            }
        }


        return productArrayList;
    }

    /**
     * @param productArrayList
     * @return productArrayList sorted on price, high to low when isHighToLow is set, else low to high;
     */
    public ArrayList<Product> sortOnPrice(ArrayList<Product> productArrayList,boolean isHighToLow) {
        try {
            Product temp;
            int lengthOfarr = productArrayList.size();
            // The same bubble scheme, using the first variant's price. Example, low to high: in
            // the first pass [30, 10, 20] becomes [10, 30, 20] and then [10, 20, 30].
            for (int i = 1; i < lengthOfarr; i++) {
                for (int j = 0; j < lengthOfarr - 1; j++) {
                    ArrayList<ProductVariant> productVariants1 = productArrayList.get(j).getVariants();
                    ArrayList<ProductVariant> productVariants2 = productArrayList.get(j + 1).getVariants();
                    // Pairs where either product lacks variants are skipped. Only strictly
                    // out-of-order prices swap, so equal prices keep their order.
                    if (productVariants1 != null && productVariants1.size() > 0 && productVariants2 != null && productVariants2.size() > 0) {
                        try {
                            float currentPrice1 = productVariants1.get(0).getPrice();
                            float currentPrice2 = productVariants2.get(0).getPrice();
                            if (isHighToLow) {
                                if (currentPrice1 < currentPrice2) {
                                    temp = productArrayList.get(j);
                                    productArrayList.set(j, productArrayList.get(j + 1));
                                    productArrayList.set(j + 1, temp);
                                }
                            } else {
                                if (currentPrice1 > currentPrice2) {
                                    temp = productArrayList.get(j);
                                    productArrayList.set(j, productArrayList.get(j + 1));
                                    productArrayList.set(j + 1, temp);
                                }
                            }

                        } catch (Exception e) {
                            new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                        }
                    }
                }
            }
        }catch (Exception e){
        new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
    }
        return productArrayList;
    }


    /**
     * Orders products newest first with the same bubble scheme, comparing the created-at
     * timestamps of neighbouring products.
     */
    public ArrayList<Product> sortOnCreatedDate(ArrayList<Product> productArrayList) {
        Product temp;
        int lengthOfarr = productArrayList.size();
        for (int i = 1; i < lengthOfarr; i++) {
            for (int j = 0; j < lengthOfarr - 1; j++) {

                // Each comparison parses both timestamps with this pattern in UTC. A timestamp
                // that fails to parse leaves that pair unswapped and is reported.
                final TimeZone UTC = TimeZone.getTimeZone("UTC");
                final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
                f.setTimeZone(UTC);

                try {
                    Date newlyAddedFirstDate = f.parse(productArrayList.get(j).getCreatedAt());
                    Date newlyAddedSecondDate = f.parse(productArrayList.get(j + 1).getCreatedAt());
                    // A first date earlier than the second is moved back, so later dates rise to
                    // the front.
                    if (newlyAddedFirstDate.compareTo(newlyAddedSecondDate) < 0) {
                        temp = productArrayList.get(j);
                        productArrayList.set(j, productArrayList.get(j + 1));
                        productArrayList.set(j + 1, temp);
                    }
                } catch (Exception e) {
                    new ExceptionTask(mContext, e, GlobalState.config.getAppId(), "", this.getClass().getSimpleName()).execute();
                }

            }
        }

        return productArrayList;
    }

}
