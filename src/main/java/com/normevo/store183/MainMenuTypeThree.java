/*
 * Runs the tabbed main menu: a ViewPager of feature pages under a sliding tab strip, a
 * move-to-front history of tab indexes for back navigation, and a message exchange with a bound
 * service. onCreate sets up views and state. Once the service is bound, onServiceBound reads any
 * feature_json extra, sends request 14 when a menu position was given, and builds the tabs in
 * loadMenuItems. A message with code 14 reaches handleRequestStatus through MenuMessageHandler; it
 * moves to the selected tab and logs a screen view. onResume rebuilds the pager when navigation
 * changed and reloads the cart page.
 */
package com.normevo.store183;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RelativeLayout;

import com.normevo.store183.adapters2.FeaturePagerAdapter;
import com.normevo.store183.activities.BaseShopifyActivity;
import com.normevo.store183.adapters.ProfilePageFragment;
import com.normevo.store183.adapters.ShoppingCartFragment;
import com.normevo.store183.callbacks.AppServiceBridge;
import com.normevo.store183.callbacks.IndexCallback;
import com.normevo.store183.callbacks.ResultCallback;
import com.normevo.store183.view.SlidingTabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.listeners.FeatureNavigationListener;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.ExceptionTask;

public class MainMenuTypeThree extends BaseShopifyActivity implements
        ResultCallback, IndexCallback, FeatureNavigationListener {

    private AppServiceBridge appSettings;
    /**
     * Tab indexes, most recent first; it is static, so all instances share it, and each onCreate
     * resets it to [0], the first page.
     */
    private static ArrayList<Integer> tabStack;
    private RelativeLayout mainLayout;
    /**
     * Static, so a value set by one intent carries over to later instances and to later
     * onServiceBound calls.
     */
    public static  boolean hasMenuPosition = false;
    private JSONArray menuItems;
    /**
     * Set true on create and on a new intent, and false after back.
     */
    public static boolean isNavigating = false;
    /**
     * Tab definitions: up to four features followed by the synthetic More entry; TabPageListener
     * and handleRequestStatus read it by page index.
     */
    JSONArray tabItems;
    private Messenger messenger;
    /**
     * Page fragment last made current by TabPageListener; only a ShoppingCartFragment here gets
     * refreshed.
     */
    Fragment currentFragment;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor preferencesEditor;
    private ViewPager viewPager;
    FeaturePagerAdapter pagerAdapter;
    ApiHelper appTheme;
    boolean isInitialized = false;
    boolean isMenuLoaded = false;
    private SlidingTabLayout tabLayout;
    private String appId = "";
    private String apiKey = "";
    /**
     * feature_id from the latest feature_json intent; it is static so TabPageListener can read it,
     * and a cart id here stops tab changes from refreshing the cart.
     */
    public static String featureId = "";
    private AppState appSession;

    /**
     * Cap on feature tabs placed before More; loadMenuItems lowers it to the feature count when
     * there are fewer.
     */
    private int maxTabCount = 4;
    /**
     * Page index shown when a status message arrives or a new intent comes in; it starts at the
     * first page.
     */
    public int selectedTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        isNavigating = true;
        mainLayout = (RelativeLayout) findViewById(R.id.main_relative);
        tabStack = new ArrayList<Integer>();
        tabStack.add(0);
        appSettings = AppServiceBridge.getInstance(this);
        tabItems = new JSONArray();
        appSession = AppState.getInstance(this);
        preferences = this.getSharedPreferences(this.getPackageName(), 0);
        preferencesEditor = preferences.edit();
        appId = appSettings.getAppId();
        apiKey = appSettings.getApiKey();
        // The messenger wraps MenuMessageHandler, and openFeature hands it to sendToService.
        messenger = new Messenger(new MenuMessageHandler(this));
        viewPager = (ViewPager) findViewById(R.id.mainViewpager);
        // TabPageListener reacts to page selection by logging a screen view and refreshing the
        // cart page.
        viewPager.a(new TabPageListener(this));
        appTheme = ApiHelper.getInstance(this);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setDividerColors(getResources().getColor(R.color.transparent));
        tabLayout.setBackgroundColor(appTheme.getPrimaryColor());
        tabLayout.bringToFront();
    }

    private void setMenuPosition(int id) {
        // Positions above 4 are ignored and the previous tab is kept; for example, 2 selects the
        // third page, while 7 leaves selectedTab unchanged.
        if (id <= 4) {
            selectedTab = id;
        }
    }

    /*
     * Refresh cart product list appears in the cart screen whenever user comes
     * back to the screen
     */
    final void refreshCurrentFragment() {
        try {
            // Any other fragment type, including null before any page was selected, is left alone.
            if (currentFragment instanceof ShoppingCartFragment) {
                ShoppingCartFragment current = (ShoppingCartFragment) currentFragment;
                current.fetchCart();
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Called by a tab after a cart or login change: the cart tab, when shown, reloads.
     */
    @Override
    public void refreshCart() {
        refreshCurrentFragment();
    }

    void handleRequestStatus(Message msg) {

        try {
            // Only a true REQUEST_STATUS moves the pager; a false or missing flag does nothing.
            if (msg.getData().getBoolean("REQUEST_STATUS")) {
                viewPager.setCurrentItem(selectedTab);
                if (menuItems.length() > 0) {
                    // The bounds check skips the screen view when selectedTab lies past the built
                    // tabs.
                    if (tabItems.length() > selectedTab) {
                        JSONObject tabItem = tabItems.getJSONObject(selectedTab);

                        System.out.println("menuJsonArray Detail-" + tabItem.getString("feature_name"));
                        String name = tabItem.getString("feature_id");
                        // Maps the tab's feature_id to a label for the screen view: home,
                        // categories, profile (which uses the favorite_tab string) and cart each
                        // get their own label, and anything else, including More, gets the more
                        // label.
                        String label = name.equalsIgnoreCase(getString(R.string.config_shop_home)) ? getString(R.string.home_tab)
                                : (name.equalsIgnoreCase(getString(R.string.config_shop_categories)) ? getString(R.string.category_tab)
                                : (name.equalsIgnoreCase(getString(R.string.config_shop_profile)) ? getString(R.string.favorite_tab)
                                : (name.equalsIgnoreCase(getString(R.string.config_shop_cart)) ? getString(R.string.cart_tab)
                                : getString(R.string.more_tab))));
                        appTheme.sendScreenView(label, tabItem.getString("feature_name"));
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onResult(String tabFeatureId, String action) {
        try {
            if (pagerAdapter != null) {
                // Finds the page fragment for the feature id; a stored page_position makes the
                // pager jump to that page.
                Fragment tabFragment = pagerAdapter.findFragmentByFeatureId(tabFeatureId);
                Bundle args = tabFragment.g();


                if (args.containsKey("page_position")) {
                    int id = args.getInt("page_position");
                    viewPager.setCurrentItem(id);
                }

                // Beyond the page jump, only the profile tab reacts to the action, and only to
                // change_tab_to_favourite, which switches it to its Favourite tab.
                if (tabFeatureId.equalsIgnoreCase(getResources().getString(R.string.config_shop_profile))) {
                    if (action.equalsIgnoreCase("change_tab_to_favourite")) {
                        ProfilePageFragment fragInstance = (ProfilePageFragment) tabFragment;
                        fragInstance.onTabSelected("Favourite");
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Go back to the previously selected tab; close the screen when none is left.
        if (tabStack.size() > 0) {
            // The head is the tab on screen, so dropping it exposes the previous one; for example,
            // [2, 0] becomes [0] and page 0 is shown, and another back empties the list so the
            // activity closes with a fade.
            tabStack.remove(0);
        }
        if (tabStack.size() > 0) {
            viewPager.setCurrentItem(tabStack.get(0));
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);
        }
        isNavigating = false;
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        // read the feature_json from the calling activity if any
        Intent intent = getIntent();
        if (intent != null) {
            readFeatureIntent(intent, false);
        }

        // Code 14 is also the only code MenuMessageHandler routes to handleRequestStatus.
        if (hasMenuPosition) {
            openFeature(14, null);
        }

        loadMenuItems();
    }

    private void readFeatureIntent(Intent intent, boolean isNewIntent) {
        try {
            if (intent.hasExtra("feature_json")) {
                String jsonString = intent.getExtras().getString("feature_json");
                if (jsonString != null) {
                    JSONObject feature = new JSONObject(jsonString);
                    if (feature.has("menu_position")) {
                        int id = feature.getInt("menu_position");
                        setMenuPosition(id);
                        hasMenuPosition = true;
                        Log.d("Menu position", String.valueOf(id));
                    }
                    if (feature.has("feature_id")) {
                        featureId = feature.getString("feature_id");
                    }
                }
            }
        } catch (Exception e) {
            new ExceptionTask(this, e, appId, apiKey, "").execute();
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            isNavigating = true;
            readFeatureIntent(intent, true);
        }
        // A menu_position in the new intent takes effect right away, without a new request to the
        // service.
        viewPager.setCurrentItem(selectedTab);
        Log.d("selected tab", String.valueOf(selectedTab));
    }

    public void openFeature(int serviceId, Bundle featureBundle) {
        // The service id, the optional bundle and this activity's messenger go to the inherited
        // sendToService.
        sendToService(serviceId, featureBundle, messenger);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before rebuilding, so each change triggers one rebuild.
        if (appSession.isNavChanged()) {
            appSession.setNavChanged(false);
            refreshNavigation();
        }
        refreshCurrentFragment();
    }

    public void refreshNavigation() {
        if (tabLayout != null)
            tabLayout.invalidate();
        if (pagerAdapter != null) {
            // The adapter's stale flag is set only for the duration of the call in between.
            pagerAdapter.markStale();
            pagerAdapter.c();
            pagerAdapter.clearStale();
        }

    }

    /**
     * These FeatureNavigationListener callbacks have no effect in this activity.
     */
    @Override
    public void showFeature(JSONObject featureItem) {

    }

    @Override
    public void setScreenTitle(String title) {

    }

    @Override
    public void navigateBack() {

    }


    @Override
    public void onIndexSelected(int selectedTabIndex) {

        // Moves the chosen index to the front without duplicates; for example, [0] with 2 selected
        // becomes [2, 0], and then selecting 0 gives [0, 2].
        for (int i = 0; i < tabStack.size(); i++) {
            if (selectedTabIndex == tabStack.get(i)) {
                tabStack.remove(i);
                break;
            }
        }
        tabStack.add(0, selectedTabIndex);
    }

    private void loadMenuItems() {

        try {
            menuItems = appTheme.getFeaturesArray();
            int menuCount = menuItems.length();
            // At most four feature tabs plus More: six features give five pages, and two features
            // give three.
            if (menuCount < maxTabCount) {
                maxTabCount = menuCount;
            }
            for (int i = 0; i < maxTabCount; i++) {
                tabItems.put(menuItems.getJSONObject(i));
            }
            // The More tab uses the more config id as both feature_id and layout_id, has
            // app_feature_id "-1", and is appended after the feature tabs.
            JSONObject more = new JSONObject();

            more.put("feature_id", getString(R.string.config_shop_more));
            more.put("layout_id", getString(R.string.config_shop_more));
            more.put("icon_path", "");
            more.put("feature_name", "More");
            more.put("app_feature_id", "-1");

            tabItems.put(more);

            // Until this runs, pagerAdapter is null, so onResult, refreshNavigation and
            // TabPageListener skip their adapter work.
            pagerAdapter = new FeaturePagerAdapter(f(), this, tabItems);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);

        } catch (Exception e) {
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

}
