/*
 * A process-wide singleton that links the app to an e-commerce platform module picked at runtime.
 * The platform name in GlobalState.config chooses, by reflection, classes under the
 * ecommerce.privaza.<platform>.common package. loadReviewDetails sets that name from saved client
 * details, so the reflective calls do nothing until it has run or the platform was set elsewhere.
 * dispatchMessage starts service tasks for two message codes and sends every other code to the
 * platform's request handler. The class also maps feature ids to fragments and offers price and
 * config helpers, and it reports failures through ExceptionTask instead of throwing them.
 */
package com.normevo.store183.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.normevo.store183.R;
import com.normevo.store183.adapters.CategoriesPage;
import com.normevo.store183.adapters.HomeFragment;
import com.normevo.store183.adapters.MoreFragment;
import com.normevo.store183.adapters.ProfilePageFragment;
import com.normevo.store183.adapters.ShoppingCartFragment;
import com.normevo.store183.services.AlternativeServiceTask;
import com.normevo.store183.services.ReplyServiceTask;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import privaza.android.aboutus.AboutUsFragment;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.HomeItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.models.BannerResponse;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;
import privaza.android.feedback.FeedbackFragment;
import privaza.android.feeds.FeedsFragment;
import privaza.android.forms.FormFragment;
import privaza.android.gallery.GalleryFragment;
import privaza.android.location.LocationFragment;
import privaza.android.notification.NotificationFragment;
import privaza.android.review.ReviewFragment;
import privaza.android.testimonail.TestimonialFragment;
import privaza.android.wall.WallFragment;
import privaza.android.webview.WebViewFragment;

public class AppServiceBridge {
    private static AppServiceBridge instance;

    private static Context appContext;

    /**
     * Only the first call's context is kept. Later calls return the same instance and ignore their
     * argument, so every method works against that first context.
     */
    public static AppServiceBridge getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new AppServiceBridge();
        }
        return instance;
    }

    public boolean isEcomDataAvailable() {
        try {
            if (!TextUtils.isEmpty(GlobalState.config.getPlatform())) {
                // With platform "abc", the name resolves to ecommerce.privaza.abc.common.Utility.
                // getInstance is static, so it is invoked with a null target to get the object for
                // the next call.
                Class<?> utilityClass = Class.forName("ecommerce.privaza." + GlobalState.config.getPlatform() + ".common.Utility");
                Method method = utilityClass.getMethod("getInstance", Context.class);
                Object object = method.invoke(null, appContext);


                Method availableMethod = utilityClass.getMethod("isEcomDataAvial");
                // Passing null as the argument array calls the no-argument method. The boxed
                // result is cast to boolean; when the platform is empty or any reflective step
                // throws, false is returned.
                return (boolean) availableMethod.invoke(object, null);
            }
        } catch (Exception e) {
            new ExceptionTask(appContext, e, getAppId(), getApiKey(), "").execute();
        }
        return false;
    }

    public void loadReviewDetails() {
        // The client details sit in preferences named after the package, under a key taken from
        // resources. An unset key yields an empty string, and the method then does nothing.
        SharedPreferences details = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        String clientDetails = details.getString(appContext.getResources().getString(R.string.review_client_details), "");
        try {
            if (!TextUtils.isEmpty(clientDetails)) {
                JSONObject object = new JSONObject(clientDetails);
                JSONObject appObject = object.getJSONObject("app");
                // Only app.dependency_json.ecomm is read. Without dependency_json, the platform
                // and the stored e-commerce config stay as they were.
                if (appObject.has("dependency_json")) {
                    JSONObject jsonObject = appObject.getJSONObject("dependency_json").getJSONObject("ecomm");
                    String platform = jsonObject.getString("platform");
                    // The platform must be set before storeEcommConfig runs, because that method
                    // builds its reflective class name from it.
                    GlobalState.config.setPlatform(platform);
                    storeEcommConfig(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ExceptionTask(appContext, e, getAppId(), getApiKey(), "").execute();
        }
    }

    /**
     * Hands the whole ecomm JSON object to the platform Utility's storeEcomm. It does nothing when
     * no platform is set, and reports any reflective failure.
     */
    public void storeEcommConfig(final JSONObject jsonObject) {
        try {
            if (!TextUtils.isEmpty(GlobalState.config.getPlatform())) {
                Class<?> utilityClass = Class.forName("ecommerce.privaza." + GlobalState.config.getPlatform() + ".common.Utility");
                Method method = utilityClass.getMethod("getInstance", Context.class);
                Object object = method.invoke(null, appContext);

                Method configMethod = utilityClass.getMethod("storeEcomm", JSONObject.class);
                configMethod.invoke(object, jsonObject);
            }
        } catch (Exception e) {
            new ExceptionTask(appContext, e, getAppId(), getApiKey(), "").execute();
        }
    }


    public boolean dispatchMessage(final Message message) {
        boolean returnValue = false;
        try {
            // Code 41 starts an alternative service task and returns false. Code 1 starts the
            // reply task and returns true even when the task could not start, because
            // startAppService catches its own errors.
            if (message.what == 41) {
                startAlternativeService(message);
            } else if (message.what == 1) {
                startAppService(message);
                returnValue = true;
            } else {
                if (!TextUtils.isEmpty(GlobalState.config.getPlatform())) {
                    Class<?> utilityClass = Class.forName("ecommerce.privaza." + GlobalState.config.getPlatform() + ".common.RequestHandler");
                    // A new RequestHandler is built with the context for each message, unlike
                    // Utility, which is reached through its static getInstance. Its sendRequest
                    // result becomes the return value; with no platform set, the result is false.
                    Constructor<?> constructor = utilityClass.getConstructor(Context.class);
                    Object object = constructor.newInstance(appContext);

                    Method method = utilityClass.getMethod("sendRequest", Message.class);
                    returnValue = (boolean) method.invoke(object, message);
                }
            }
        } catch (Exception e) {
            new ExceptionTask(appContext, e, getAppId(), getApiKey(), "").execute();
        }
        return returnValue;
    }

    /**
     * Compares feature_id against resource strings in order, and the first match wins. Reservation
     * and enquiries both give FormFragment, and wall and private wall both give WallFragment. The
     * shop fragments ignore layout_id. An unknown id returns null, and a missing feature_id or
     * layout_id key is reported before null is returned.
     */
    public Fragment createFragment(final JSONObject jsonObject) {
        try {
            String featureId = jsonObject.getString("feature_id");
            String layoutId = jsonObject.getString("layout_id");

            if (featureId.equals(appContext.getResources().getString(R.string.config_aboutus))) {
                return new AboutUsFragment().newInstance(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_webview))) {
                return new WebViewFragment().newInstance(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_reservation))) {
                return new FormFragment().newInstance(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_enquries))) {
                return new FormFragment().newInstance(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_feedback))) {
                return new FeedbackFragment().newInstance(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_location))) {
                return new LocationFragment().newInstance(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_shop_home))) {
                return new HomeFragment();
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_shop_cart))) {
                return new ShoppingCartFragment();
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_shop_categories))) {
                return new CategoriesPage();
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_shop_profile))) {
                return new ProfilePageFragment();
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_shop_more))) {
                return new MoreFragment();
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_gallery))) {
                return new GalleryFragment().newInstance(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_notification))) {
                return new NotificationFragment().newInstance(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_wall))) {
                return new WallFragment().newInstance(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_private_wall))) {
                return new WallFragment().newInstance(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_review))) {
                return new ReviewFragment().newInstance(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_feeds))) {
                return new FeedsFragment().newInstance(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_testimonials))) {
                return new TestimonialFragment().newInstance(layoutId);
            }

        } catch (Exception e) {
            new ExceptionTask(appContext, e, getAppId(), getApiKey(), "").execute();
        }
        return null;
    }

    /**
     * Parses the app_details string from the message's bundle and starts a ReplyServiceTask that
     * gets message.replyTo to answer the sender. An ID entry, when present, selects the
     * constructor that also takes it. A missing or malformed app_details ends in the catch, so no
     * task starts.
     */
    private void startAppService(Message message) {
        Bundle bundle = message.getData();
        if (bundle != null) {
            String app = bundle.getString("app_details");
            try {
                JSONObject jsonObject = new JSONObject(app);
                if (bundle.containsKey("ID")) {
                    new ReplyServiceTask(message.replyTo, appContext, jsonObject, bundle.getString("ID")).start();
                } else {
                    new ReplyServiceTask(message.replyTo, appContext, jsonObject).start();
                }
            } catch (Exception e) {
                new ExceptionTask(appContext, e, getAppId(), getApiKey(), "").execute();
            }
        }
    }

    /**
     * Works like startAppService for message code 41, but starts an AlternativeServiceTask
     * instead.
     */
    private void startAlternativeService(Message message) {
        Bundle bundle = message.getData();
        if (bundle != null) {
            String app = bundle.getString("app_details");
            try {
                JSONObject jsonObject = new JSONObject(app);
                if (bundle.containsKey("ID")) {
                    new AlternativeServiceTask(message.replyTo, appContext, jsonObject, bundle.getString("ID")).start();
                } else {
                    new AlternativeServiceTask(message.replyTo, appContext, jsonObject).start();
                }
            } catch (Exception e) {
                new ExceptionTask(appContext, e, getAppId(), getApiKey(), "").execute();
            }
        }
    }

    /**
     * Copies only id and title; all other product fields keep Product defaults.
     */
    public Product toProductItem(final HomeItem cartItem) {
        Product productItem = new Product();
        productItem.setId(cartItem.getId());
        productItem.setTitle(cartItem.getTitle());
        return productItem;
    }

    /**
     * Same body as the HomeItem overload of toProductItem: only the id and title are copied.
     */
    public Product toProductItemFromCart(final HomeItem cartItem) {
        Product productItem = new Product();
        productItem.setId(cartItem.getId());
        productItem.setTitle(cartItem.getTitle());
        return productItem;
    }

    /**
     * Builds a Product from a Category's id and title only, leaving the other fields at their
     * defaults.
     */
    public Product toProductItem(final Category category) {
        Product productItem = new Product();
        productItem.setId(category.getId());
        productItem.setTitle(category.getTitle());
        return productItem;
    }

    /**
     * Builds a Product from a banner's id and title only, leaving the other fields at their
     * defaults.
     */
    public Product toProductItem(final BannerResponse banner) {
        Product productItem = new Product();
        productItem.setId(banner.getId());
        productItem.setTitle(banner.getTitle());
        return productItem;
    }

    /**
     * Returns app_id, api_key and app_name as JSON. If a put fails, the object keeps whatever
     * entries were added before the failure.
     */
    public JSONObject buildAppInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", getAppId());
            jsonObject.put("api_key", getApiKey());
            jsonObject.put("app_name", appContext.getResources().getString(R.string.app_name));
        } catch (Exception e) {
            new ExceptionTask(appContext, e, getAppId(), getApiKey(), "").execute();
        }
        return jsonObject;
    }

    /**
     * Starts from the currency_unit resource and prepends it to the price when no currency format
     * is configured. With a format, the integer placeholder is checked first: price "12.5" parses
     * to 12.5, rounds to 13 and replaces that placeholder. Otherwise the plain placeholder is
     * replaced with the price text as given. A format with neither placeholder, or a parse
     * failure, falls through and returns the format followed by the raw price. replaceAll treats
     * the placeholder as a regex and the substituted text as a replacement string.
     */
    public String formatPrice(final String price) {
        String formattedPriceData = appContext.getString(R.string.currency_unit);
        if (!TextUtils.isEmpty(GlobalState.config.getCurrencyFormat())) {
            try {
                String currencyFormat = GlobalState.config.getCurrencyFormat();
                formattedPriceData = currencyFormat;
                if (currencyFormat.contains(appContext.getString(R.string.plobal_currency_format_integer))) {
                    int integerValue = (int) Math.round(Double.parseDouble(price));
                    return currencyFormat.replaceAll(appContext.getString(R.string.plobal_currency_format_integer), String.valueOf(integerValue));
                } else if (currencyFormat.contains(appContext.getString(R.string.plobal_currency_format))) {
                    return currencyFormat.replaceAll(appContext.getString(R.string.plobal_currency_format), price);
                }
            } catch (Exception e) {
                new ExceptionTask(appContext, e, getAppId(), getApiKey(), "").execute();
            }
        }
        formattedPriceData = formattedPriceData + price;
        return formattedPriceData;
    }

    /**
     * Read from resources on each call. getAppId below does the same, and every ExceptionTask
     * report here uses both values.
     */
    public String getApiKey() {
        return appContext.getResources().getString(R.string.api_key);
    }

    public String getAppId() {
        return appContext.getResources().getString(R.string.app_id);
    }

    /**
     * Reads base_url from the BaseUrlPreference file, and returns an empty string when it is unset
     * or reading fails.
     */
    public String getBaseUrl() {
        String url = "";
        try {
            SharedPreferences sharedPref = appContext.getSharedPreferences("BaseUrlPreference",
                    Context.MODE_PRIVATE);
            url = sharedPref.getString("base_url", "");
        } catch (Exception e) {
            new ExceptionTask(appContext, e, getAppId(), getApiKey(), "").execute();
        }
        return url;
    }
}
