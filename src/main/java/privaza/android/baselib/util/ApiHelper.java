/*
 * Collects app-wide helpers behind one lazily created instance that keeps the first Context it
 * receives in a static field. The sendScreenView overloads and the long trackEvent read a JSON
 * analytics configuration from the package-named SharedPreferences and send hits just for the
 * screens or events it enables, while trackScreen and the int trackEvent send through two cached
 * trackers. Theme colors depend on the static GlobalState.config, which loadReviewClientDetails
 * fills from stored client-details JSON, and getFeaturesArray and getFeatureJson read that same
 * stored JSON. The remaining methods persist small values (registration ID, user details, MAC ID,
 * token flag, notification counter) in SharedPreferences and provide parsing, validation, price
 * formatting and bitmap helpers.
 */
package privaza.android.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.R;
import privaza.android.baselib.model.StoreLocation;
import privaza.android.baselib.model.TrackerBuilder;
import privaza.android.baselib.model.UserDetails;

public class ApiHelper {

    /**
     * The single shared instance, created by the first getInstance call and reused afterwards.
     */
    private static ApiHelper instance;
    /**
     * Read by every instance method; it holds whatever Context the first getInstance call passed.
     */
    private static Context context;
    private String tag = "AppFunctions";
    /**
     * Tracking ID for the fixed tracker, used regardless of what GlobalState.config holds.
     */
    private final static String GOOGLE_ANALYTICS_POC = "UA-XXXXXXXX-X";
    String label = "";
    /**
     * Both trackers are created lazily by getConfigTracker and getFixedTracker and then reused by
     * trackScreen and the int trackEvent for the life of the process.
     */
    private static Tracker configTracker = null, fixedTracker = null;

    /**
     * Not synchronized. Only the first call stores appContext; later calls return the same
     * instance and ignore their argument, so the first caller decides which Context all methods
     * use.
     */
    public static ApiHelper getInstance(final Context appContext) {
        if (instance == null) {
            instance = new ApiHelper();
            context = appContext;
        }
        return instance;
    }
    /**
     * The stored analytics JSON is expected as {"data":[{"tracking_id":..., "screens":{code:
     * true|false}}]}: configCode is looked up in each entry's screens object, and label is the
     * screen name sent. Every enabled entry gets a fresh tracker for its own tracking_id, so one
     * call can send the view to several properties. An empty stored response sends nothing.
     */
    public void sendScreenView(String configCode, String label) {
        String response = getAnalyticsResponse();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("data")) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = (JSONObject) dataArray.get(i);
                            // getString throws when tracking_id is missing; the JSONException
                            // lands in the catch outside the loop, so this entry and all later
                            // entries are skipped.
                            String code = dataObject.getString("tracking_id");
                            if (dataObject.has("screens")) {
                                JSONObject screensObject = dataObject.getJSONObject("screens");
                                boolean isEnabled = false;
                                // A missing key leaves the screen disabled, the same as an
                                // explicit false.
                                if (screensObject.has(configCode)) {
                                    isEnabled = screensObject.getBoolean(configCode);
                                }
                                if (isEnabled) {
                                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                                    TrackerBuilder trackerBuilder = new TrackerBuilder();
                                    trackerBuilder.setTrackingId(code);
                                    trackerBuilder.setTracker(analytics.newTracker(code));
                                    // This local tracker shadows the static configTracker field,
                                    // so the cached tracker used by trackScreen is not touched
                                    // here.
                                    Tracker configTracker = trackerBuilder.getTracker();
                                    configTracker.a(label);
                                    configTracker.send(new HitBuilders.ScreenViewBuilder().build());
                                    analytics.a(false);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Same flow as the two-argument overload, but label serves both as the key looked up in
     * screens and as the screen name sent; for example, label "Home" sends only for entries with
     * "screens":{"Home":true}.
     */
    public void sendScreenView(String label) {
        String response = getAnalyticsResponse();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("data")) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = (JSONObject) dataArray.get(i);
                            String code = dataObject.getString("tracking_id");
                            if (dataObject.has("screens")) {
                                JSONObject configObject = dataObject.getJSONObject("screens");
                                boolean isEnabled = false;
                                if (configObject.has(label)) {
                                    isEnabled = configObject.getBoolean(label);
                                }
                                if (isEnabled) {
                                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                                    TrackerBuilder trackerBuilder = new TrackerBuilder();
                                    trackerBuilder.setTrackingId(code);
                                    trackerBuilder.setTracker(analytics.newTracker(code));
                                    Tracker configTracker = trackerBuilder.getTracker();
                                    configTracker.a(label);
                                    configTracker.send(new HitBuilders.ScreenViewBuilder().build());
                                    analytics.a(false);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Sends an event for each data entry whose events object maps action to true; category, label
     * and value are only payload. The value parameter is a long, so a call passing an int resolves
     * to the unconditional overload further down instead.
     */
    public void trackEvent(String category, String action, String label, long value) {
        String response = getAnalyticsResponse();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("data")) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = (JSONObject) dataArray.get(i);
                            String code = dataObject.getString("tracking_id");
                            if (dataObject.has("events")) {
                                JSONObject eventObject = dataObject.getJSONObject("events");
                                boolean isEnabled = false;
                                if (eventObject.has(action)) {
                                    isEnabled = eventObject.getBoolean(action);
                                }
                                if (isEnabled) {
                                    // A new tracker is built for the entry's tracking_id on every
                                    // enabled call.
                                    GoogleAnalytics.getInstance(context).newTracker(code).send(new HitBuilders.EventBuilder().a(category).b(action).c(label).setValue(value).build());
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Created once: the tracking ID is read from GlobalState.config at that moment, so later
     * changes to it do not reach the cached tracker.
     */
    private Tracker getConfigTracker() {
        if (configTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.a(false);
            configTracker = analytics.newTracker(GlobalState.config.getTrackingId());
            // The session timeout is in seconds: 5 * 60 = 300, which is five minutes.
            configTracker.setSessionTimeout(5 * 60);
            configTracker.a(true);
        }
        return configTracker;
    }

    /**
     * Same setup as getConfigTracker, but bound to the constant tracking ID.
     */
    private Tracker getFixedTracker() {
        if (fixedTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.a(false);
            fixedTracker = analytics.newTracker(GOOGLE_ANALYTICS_POC);
            fixedTracker.setSessionTimeout(5 * 60);
            fixedTracker.a(true);
        }
        return fixedTracker;
    }

    /**
     * Sends the screen to both cached trackers without consulting the stored analytics JSON that
     * sendScreenView uses.
     */
    public void trackScreen(String screenName) {
        if (configTracker == null) {
            configTracker = getConfigTracker();
        }
        if (fixedTracker == null) {
            fixedTracker = getFixedTracker();
        }
        configTracker.a(screenName);
        fixedTracker.a(screenName);
        configTracker.send(new HitBuilders.ScreenViewBuilder().build());
        fixedTracker.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics.getInstance(context).a(false);
    }

    /**
     * Width in physical pixels, taken from the stored context's current display metrics.
     */
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns the configured header color when it is set and parses; otherwise returns the
     * built-in default. A parse failure is reported through ExceptionTask and the default is kept.
     */
    public int getPrimaryColor() {
        int color = Color.parseColor("#ff911a");
        try {
            if (!TextUtils.isEmpty(GlobalState.config.getHeaderColor())) {
                color = Color.parseColor(GlobalState.config.getHeaderColor());
            }
        } catch (Exception e) {
            new ExceptionTask(context, e, "App Functions", "", "").execute();
        }
        return color;
    }

    /**
     * For menu_type_3 the header text is white, and for menu_type_9 it takes the header color; any
     * other or empty menu type also gives white. An invalid header color under menu_type_9 is
     * reported, and white is returned.
     */
    public int getHeaderTextColor() {
        int color = Color.parseColor("#ffffff");
        try {
            if (!TextUtils.isEmpty(GlobalState.config.getMenuType())) {
                if (context.getResources().getString(R.string.menu_type_3).equals(GlobalState.config.getMenuType())) {
                    color = Color.parseColor("#ffffff");
                } else if (context.getResources().getString(R.string.menu_type_9).equals(GlobalState.config.getMenuType())) {
                    color = Color.parseColor(GlobalState.config.getHeaderColor());
                }
            }
        } catch (Exception e) {
            new ExceptionTask(context, e, "App Functions", "", "").execute();
        }
        return color;
    }

    /**
     * Mirror of getHeaderTextColor: menu_type_3 uses the header color and menu_type_9 uses white,
     * so title and header text swap roles between the two menu types.
     */
    public int getTitleColor() {
        int color = Color.parseColor("#ffffff");
        try {
            if (!TextUtils.isEmpty(GlobalState.config.getMenuType())) {
                if (context.getResources().getString(R.string.menu_type_3).equals(GlobalState.config.getMenuType())) {
                    color = Color.parseColor(GlobalState.config.getHeaderColor());
                } else if (context.getResources().getString(R.string.menu_type_9).equals(GlobalState.config.getMenuType())) {
                    color = Color.parseColor("#ffffff");
                }
            }
        } catch (Exception e) {
            new ExceptionTask(context, e, "App Functions", "", "").execute();
        }
        return color;
    }


    /**
     * Uses a color resource for menu_type_3, the fixed ARGB literal for menu_type_9, and white for
     * any other menu type; a failure is reported and white is kept.
     */
    public int getTabUnselectionColor() {
        int color = Color.parseColor("#ffffff");
        try {
            if (!TextUtils.isEmpty(GlobalState.config.getMenuType())) {
                if (context.getResources().getString(R.string.menu_type_3).equals(GlobalState.config.getMenuType())) {
                    color = context.getResources().getColor(R.color.tab_unselection_color);
                } else if (context.getResources().getString(R.string.menu_type_9).equals(GlobalState.config.getMenuType())) {
                    color = Color.parseColor("#CC000000");
                }
            }
        } catch (Exception e) {
            new ExceptionTask(context, e, "App Functions", "", "").execute();
        }
        return color;
    }

    /**
     * For menu_type_3 this follows getPrimaryColor, which handles its own parse errors.
     * menu_type_9 shares the literal used by getTabUnselectionColor, and other types give white.
     */
    public int getSecondaryColor() {
        int color = Color.parseColor("#ffffff");
        try {
            if (!TextUtils.isEmpty(GlobalState.config.getMenuType())) {
                if (context.getResources().getString(R.string.menu_type_3).equals(GlobalState.config.getMenuType())) {
                    color = getPrimaryColor();
                } else if (context.getResources().getString(R.string.menu_type_9).equals(GlobalState.config.getMenuType())) {
                    color = Color.parseColor("#CC000000");
                }
            }
        } catch (Exception e) {
            new ExceptionTask(context, e, "App Functions", "", "").execute();
        }
        return color;
    }

    /**
     * Sends through the cached config tracker with no check against the stored analytics JSON;
     * exceptions, including those from tracker creation, are swallowed, so event tracking does not
     * throw to the caller.
     */
    public void trackEvent(String category, String action, String label, int value) {
        try {
            if (configTracker == null) {
                configTracker = getConfigTracker();
            }
            configTracker.send(new HitBuilders.EventBuilder().a(category).b(action).c(label).setValue(value).build());
        } catch (Exception e) {
        }
    }

    /**
     * @return the stored registration ID, or an empty string if none is stored
     * or it was stored under another app version.
     */
    public String getRegistrationId() {
        // Mode 0 is Context.MODE_PRIVATE; this "GCM" file also holds the MAC ID, the token flag
        // and the notification counter.
        final SharedPreferences prefs = context.getSharedPreferences("GCM", 0);
        String registrationId = prefs.getString("regId", "");
        if (registrationId.isEmpty()) {
            Log.i("", "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, the stored registration is ignored.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersionCode();
        if (registeredVersion != currentVersion) {
            Log.i("", "App version changed.");
            return "";
        }
        Log.v("", "registrationId found");
        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    public int getAppVersionCode() {
        // Reading the package's own info is not expected to fail. If it does, the failure is
        // rethrown unchecked and crashes the caller, unlike getAppVersion.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("RegisterActivity", "I never expected this! Going down, going down!" + e);
            throw new RuntimeException(e);
        }
    }
    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param regId registration ID
     */
    public void storeRegistrationId(String regId) {
        final SharedPreferences prefs = context.getSharedPreferences("GCM", 0);
        int appVersion = getAppVersionCode();
        Log.i("", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("regId", regId);
        editor.putInt("appVersion", appVersion);
        // commit writes synchronously, so getRegistrationId sees the new pair once this returns
        // and accepts the regId until the version code changes.
        editor.commit();
    }

    /**
     * Same lookup as getAppVersionCode, but any failure yields 0 instead of throwing.
     */
    public int getAppVersion() {
        int versionCode = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }

    /**
     * Function to make the HyperLink in Text Enabled.
     *
     * @param content - string with HyperLink
     * @return - returns type SpannableStringBuilder
     */
    public SpannableStringBuilder linkify(String content) {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(content);
        // Linkify wraps each web URL in a URLSpan; the loop then lays a LinkClickSpan over the
        // same range and leaves the URLSpan in place.
        Linkify.addLinks(strBuilder, Linkify.WEB_URLS);
        for (URLSpan span : strBuilder.getSpans(0, content.length(),
                URLSpan.class)) {
            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end of the link join the span,
            // while text inserted at its start does not.
            strBuilder.setSpan(new privaza.android.baselib.customView.LinkClickSpan(context,
                            span.getURL()),
                    strBuilder.getSpanStart(span),
                    strBuilder.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return strBuilder;
    }

    /**
     * This return density of screen.
     *
     * @return The logical density of the display. This is a scaling factor for
     * the Density Independent Pixel unit, where one DIP is one pixel on
     * an approximately 160 dpi screen.
     */
    public float getDensity() {
        return context.getResources()
                .getDisplayMetrics().density;
    }

    /**
     * Method to get the saved MAC ID from Shared preference
     *
     * @return mac id
     */
    public String getMacId() {
        String macId;
        final SharedPreferences prefs = context.getSharedPreferences("GCM", 0);
        // Empty string when nothing has been saved under SP_MAC_ID.
        macId = prefs.getString("SP_MAC_ID", "");
        Log.d(ApiHelper.class.getSimpleName(), "MAC_ID=" + macId);
        return macId;
    }

    /**
     * Method to save the MAC address in shared pref
     *
     * @param macId - mac address
     */
    public void saveMacId(String macId) {
        final SharedPreferences prefs = context.getSharedPreferences("GCM", 0);
        Log.d(ApiHelper.class.getSimpleName(), "Saving mac address in shared pref = " + macId);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SP_MAC_ID", macId);
        editor.commit();
    }

    /**
     * Method to return the string with first alphabet in capitals
     *
     * @param s - string
     * @return - string with first letter capitalized
     */
    public String capitalize(String s) {
        // s must be non-empty, since charAt(0) on "" throws StringIndexOutOfBoundsException. Only
        // the first character changes; for example, "main store" becomes "Main store".
        StringBuilder strBuilder = new StringBuilder(s);
        strBuilder.setCharAt(0, Character.toUpperCase(strBuilder.charAt(0)));
        return strBuilder.toString();
    }

    /**
     * Each element is parsed in its own try, so a malformed entry is reported and skipped while
     * the others are still returned. A null array fails in the outer try and yields an empty list.
     */
    public ArrayList<StoreLocation> parseLocations(JSONArray jArray) {
        ArrayList<StoreLocation> array = new ArrayList<StoreLocation>();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                try {
                    JSONObject locationObject = jArray.getJSONObject(i);
                    StoreLocation location = new StoreLocation();
                    // A missing status counts as active; only the exact string "0" excludes a
                    // location.
                    String isActive = "1";
                    if (locationObject.has("status")) {
                        isActive = locationObject.getString("status");
                    }
                    if (!isActive.equals("0")) {
                        location.setLocationId(locationObject.getString("location_id"));
                        location.setName(capitalize(locationObject.getString("name")));
                        // When address is present, city, state and country must be present too;
                        // otherwise getString throws and the whole location is skipped by the
                        // inner catch.
                        if (locationObject.has("address")) {
                            location.setAddress(locationObject.getString("address"));
                            location.setCity(locationObject.getString("city"));
                            location.setState(locationObject.getString("state"));
                            location.setCountry(locationObject.getString("country"));
                        }

                        if (locationObject.has("lat_lng")) {
                            String latLng = locationObject.getString("lat_lng");
                            // For example, "12.97,77.59" gives latitude "12.97" and longitude
                            // "77.59". Parts are not trimmed, a value without a comma leaves both
                            // unset, and parts after a second comma are ignored.
                            if (latLng.contains(",")) {
                                String[] loc = latLng.split(",");
                                location.setLatitude(loc[0]);
                                location.setLongitude(loc[1]);
                            }
                        }
                        if (locationObject.has("contact")) {
                            JSONArray contactJsonArray = locationObject.getJSONArray("contact");
                            ArrayList<String> contactArray = new ArrayList<>();
                            for (int j = 0; j < contactJsonArray.length(); j++) {
                                // Each contact is stored as its string form, so numeric entries
                                // become text.
                                contactArray.add(contactJsonArray.getString(j));
                            }
                            location.setContacts(contactArray);
                        }
                        if (locationObject.has("email")) {
                            JSONArray emailArray = locationObject.getJSONArray("email");
                            // Emails, bcc and cc are kept as the JSON array's text, including
                            // brackets and quotes, rather than as a list.
                            location.setEmails(emailArray.toString());
                        }

                        if (locationObject.has("bcc")) {
                            JSONArray bccArray = locationObject.getJSONArray("bcc");
                            location.setBcc(bccArray.toString());
                        }

                        if (locationObject.has("cc")) {
                            JSONArray ccArray = locationObject.getJSONArray("cc");
                            location.setCc(ccArray.toString());
                        }
                        array.add(location);
                    }
                } catch (Exception e) {
                    new ExceptionTask(context, e, "App Functions", "", "").execute();
                    continue;
                }
            }
            return array;
        } catch (Exception e) {
            new ExceptionTask(context, e, "App Functions", "", "").execute();
        }
        return array;
    }

    public boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public boolean isValidPhone(String contactNumber) {
        // The length check counts every character, including a leading + or separators, and must
        // fall within 10 to 13 inclusive; a + followed by 12 digits passes, while a 9-digit number
        // fails.
        return PhoneNumberUtils.isGlobalPhoneNumber(contactNumber) && contactNumber.length() <= 13 && contactNumber.length() >= 10;
    }

    /**
     * Fills GlobalState.config from the stored client-details JSON when its error field is 0.
     * Every key, including features_json, is read before any setter runs, so a response missing
     * one throws, is reported, and leaves the config unchanged.
     */
    public void loadReviewClientDetails() {
        try {
            String response = context.getSharedPreferences(
                    context.getPackageName(), 0).getString(
                    context.getResources().getString(
                            R.string.review_client_details), "");
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseObj = new JSONObject(response);
                int error = responseObj.getInt("error");
                if (error == 0) {
                    JSONObject appDetailObject = responseObj
                            .getJSONObject("app");
                    String menuType = appDetailObject.getString("menu_type");
                    String appName = appDetailObject.getString("name");
                    String appId = appDetailObject.getString("app_id");
                    JSONObject themeObject = appDetailObject
                            .getJSONObject("theme_json");
                    String primaryColor = themeObject.getString("header_color");
                    String logo_path = appDetailObject.getString("logo_path");
                    appDetailObject.getString("features_json");
                    String splashUrl = appDetailObject.getString("splash_path");
                    String start_feature = appDetailObject
                            .getString("start_feature");


                    GlobalState.config.setStartFeature(start_feature);
                    GlobalState.config.setMenuType(menuType);
                    // The tracking ID is set to a fixed string here rather than read from the
                    // response, and getConfigTracker picks it up if that tracker has not been
                    // created yet.
                    GlobalState.config.setTrackingId("Testing");
                    GlobalState.config.setAppName(appName);
                    GlobalState.config.setLogoPath(logo_path);
                    GlobalState.config.setSplashPath(splashUrl);
                    GlobalState.config.setAppId(appId);
                    GlobalState.config.setHeaderColor(primaryColor);
                    GlobalState.config.setAppDescription("");
                    GlobalState.config.setAppVersion("");
                }
            }
        } catch (Exception e) {
            new ExceptionTask(context, e, "App Functions", "", "").execute();
        }
    }

    /**
     * Drops the loaded app details, so GlobalState.config starts empty again.
     */
    public void resetConfig() {
        GlobalState.config = new AppConfig();
    }

    /**
     * Copies the saved user fields into the static UserDetails; keys that were never saved load as
     * empty strings.
     */
    public void loadUserDetails() {
        SharedPreferences prefs = context.getSharedPreferences(
                "UserDetails", 0);
        UserDetails.setEmail(prefs.getString("email", ""));
        UserDetails.setName(prefs.getString("name", ""));
        UserDetails.setUserId(prefs.getString("user_id", ""));
        UserDetails.setAccessToken(prefs.getString("access_token", ""));
    }

    /**
     * Inverse of loadUserDetails: writes the same four keys synchronously from UserDetails.
     */
    public void saveUserDetails() {
        SharedPreferences prefs = context.getSharedPreferences(
                "UserDetails", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_id", UserDetails.getUserId());
        editor.putString("name", UserDetails.getName());
        editor.putString("email", UserDetails.getEmail());
        editor.putString("access_token", UserDetails.getAccessToken());
        editor.commit();
    }

    /**
     * Returns the first feature whose app_feature_id equals appFeatureId, ignoring case, as JSON
     * text with an added menu_position holding its 0-based index; for example, the third feature
     * gets "menu_position":2. No match, no stored details, or any failure returns "".
     */
    public String getFeatureJson(String appFeatureId) {
        String featureJson = "";
        try {
            JSONArray featuresJsonArray = getFeaturesArray();
            for (int i = 0; i < featuresJsonArray.length(); i++) {
                JSONObject featureObject = featuresJsonArray.getJSONObject(i);
                if (appFeatureId.equalsIgnoreCase(featureObject
                        .getString("app_feature_id"))){
                    // put changes only the freshly parsed array, not the stored preference string.
                    featureObject.put("menu_position",i);
                    featureJson = featureObject.toString();
                    break;
                }
            }
        } catch (Exception e) {
            new ExceptionTask(context, e, "App Functions", "", "").execute();
        }
        return featureJson;
    }

    /**
     * Returns null when no client details are stored or parsing fails; getAppObject also returns
     * null on failure, which makes getJSONArray throw into the catch here.
     */
    public JSONArray getFeaturesArray() {
        JSONArray featuresArray = null;
        try {
            String response = context.getSharedPreferences(
                    context.getPackageName(), 0).getString(
                    context.getResources().getString(
                            R.string.review_client_details), "");
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = getAppObject(response);
                featuresArray = jsonObject.getJSONArray("features_json");
            }
        } catch (Exception e) {
            new ExceptionTask(context, e, "App Functions", "", "").execute();
        }
        return featuresArray;
    }

    private JSONObject getAppObject(String responseString) {
        JSONObject jsonObject = null;
        try {
            JSONObject responseObj = new JSONObject(responseString);
            jsonObject = responseObj.getJSONObject("app");
        } catch (Exception e) {
            new ExceptionTask(context, e, "App Functions", "", "").execute();
        }
        return jsonObject;
    }

    /**
     * Draws an oval filling the bitmap bounds, then draws the source with SRC_IN so that only
     * pixels inside the oval remain. The result is a circle only for square input and an ellipse
     * otherwise, and the corners stay transparent because the canvas is first cleared to ARGB 0.
     */
    public Bitmap toCircleBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Under SRC_IN, only this color's alpha matters; the visible colors come from the source
        // bitmap.
        final int color = 0xffff0000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public Bitmap getDefaultUserImage() {
        return toCircleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.avtar));
    }

    /**
     * Picks each character uniformly from the 62 letters and digits using SecureRandom; a length
     * of 0 gives "", and a negative length throws from the StringBuilder constructor.
     */
    public String randomString(int length) {
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(characters.charAt(rnd.nextInt(characters.length())));
        return sb.toString();
    }

    /**
     * Returns the stored counter and saves counter + 1, so successive calls give 0, 1, 2 and so
     * on; after Integer.MAX_VALUE the saved value wraps to Integer.MIN_VALUE.
     */
    public int getNotificationId() {
        int currentNoteId;
        final SharedPreferences prefs = context.getSharedPreferences("GCM", 0);
        currentNoteId = prefs.getInt("noteId", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("noteId", (currentNoteId + 1));
        editor.commit();
        return currentNoteId;
    }

    /**
     * @return whether the device token was sent to the server.
     */
    public boolean isTokenSent() {
        boolean isTokenSendToServer;
        final SharedPreferences prefs = context.getSharedPreferences("GCM", 0);
        // Defaults to false until setTokenSent has stored a value.
        isTokenSendToServer = prefs.getBoolean("SP_DEVICE_TOKEN_SENT", false);
        Log.d(ApiHelper.class.getSimpleName(), "isTokenSent=" + isTokenSendToServer);
        return isTokenSendToServer;
    }

    /**
     * Stores the update token status.
     *
     * @param isTokenSent - is device token sent
     */
    public void setTokenSent(boolean isTokenSent) {
        final SharedPreferences prefs = context.getSharedPreferences("GCM", 0);
        Log.d(ApiHelper.class.getSimpleName(),
                "Saving isTokenSent in shared pref = " + isTokenSent);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SP_DEVICE_TOKEN_SENT", isTokenSent);
        editor.commit();
    }

    /**
     * Returns an empty string when no analytics configuration is stored; it is re-read on every
     * sendScreenView and long trackEvent call.
     */
    public String getAnalyticsResponse() {
        String response = context.getSharedPreferences(
                context.getPackageName(), 0).getString(
                "GOOGLE_ANALYTICS_RESPONSE", "");
        return response;
    }

    /**
     * With no currency format configured, the result is the currency unit string followed by the
     * raw amount. Otherwise the integer placeholder is checked first and receives the amount
     * rounded with Math.round ("12.5" gives 13, "12.49" gives 12), and the plain placeholder
     * receives the amount unchanged.
     */
    public String formatPrice(String amount) {
        String finalAmount = context.getString(R.string.my_currency_unit);
        if (!TextUtils.isEmpty(GlobalState.config.getCurrencyFormat())) {
            try {
                String currencyFormat = GlobalState.config.getCurrencyFormat();
                finalAmount = currencyFormat;
                if (currencyFormat.contains(context.getString(R.string.plobal_currency_format_integer))) {
                    double amountAsDouble = Double.parseDouble(amount);
                    int rounded = (int) Math.round(amountAsDouble);
                    amount = rounded + "";
                    // replaceAll treats the placeholder as a regex and the amount as a replacement
                    // string, in which $ and \ are special.
                    return currencyFormat.replaceAll(context.getString(R.string.plobal_currency_format_integer), amount);
                }
                if (currencyFormat.contains(context.getString(R.string.plobal_currency_format))) {
                    return currencyFormat.replaceAll(context.getString(R.string.plobal_currency_format), amount);
                }
            } catch (Exception e) {
                // An amount that does not parse is reported here, and execution falls through to
                // append it to the format text.
                new ExceptionTask(context, e, "App Functions", "", "").execute();
            }
        }
        // No placeholder matched: the amount is appended to the unit or format
        finalAmount = finalAmount + amount;

        return finalAmount;
    }
}
