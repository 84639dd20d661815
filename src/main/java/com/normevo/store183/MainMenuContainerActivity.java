/*
 * Hosts feature screens as fragments stacked in one container and keeps the shared
 * GlobalState.fragmentStack in step with what is shown. onCreate reads the feature_details JSON
 * from the launching intent and passes it to showFeature. showFeature picks the JSON for the
 * screen (the first entry for galleries) and asks AppServiceBridge for a fragment. showFragment
 * then attaches it, pushes it and sets the title. onBackPressed pops the stack and returns to the
 * fragment below, onDestroy empties the stack, and failures go to ExceptionTask instead of being
 * thrown.
 */
package com.normevo.store183;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.normevo.store183.callbacks.AppServiceBridge;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.BaseToolbarActivity;
import privaza.android.baselib.listeners.FeatureNavigationListener;
import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;
import privaza.android.gallery.GalleryController;

public class MainMenuContainerActivity extends BaseToolbarActivity implements
        FeatureNavigationListener {
    /**
     * Source of the app id, api key, app info and fragment instances; it is set in onCreate, and
     * showFeature and showFragment depend on it.
     */
    private AppServiceBridge appSettings;
    private String apiKey = "";
    private String appId = "";
    /**
     * app_feature_id of the feature last shown or returned to; updated in showFeature and in the
     * non-gallery back path.
     */
    private String appFeatureId = "";
    /**
     * Assigned in showFragment; the non-gallery path of onBackPressed uses it, so that path relies
     * on showFragment having run first.
     */
    protected FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_container);
        setupToolbar();
        toolbar.setNavigationIcon(R.drawable.navigation_back);
        // The toolbar back arrow runs the same logic as the system back key.
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        try {
            appSettings = AppServiceBridge.getInstance(this);
            Intent intent = getIntent();
            appId = appSettings.getAppId();
            apiKey = appSettings.getApiKey();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                // feature_details must hold a JSON object string; a missing extra or a parse
                // failure jumps to the catch, which also skips showRatePromptIfNeeded.
                String featureDetails = extras.getString("feature_details");
                JSONObject jsonObject = new JSONObject(featureDetails);
                // create Fragment based on this featureId and layout and
                // display this fragment over the screen.
                showFeature(jsonObject);
            }
            showRatePromptIfNeeded();
        } catch (Exception e) {
            // Reports with the app id and api key read from resources, not the values fetched from
            // AppServiceBridge.
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }


    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showFragment(Fragment fragment, JSONObject jsonObject) {

        try {
            if (fragment != null) {

                // getString throws when feature_name is absent, so in that case nothing is
                // attached or pushed and the error is reported.
                String featureName = jsonObject.getString("feature_name");
                FeatureTracker.setCurrentFeatureName(featureName);

                // Every fragment shown here carries app_details and feature_details; the duplicate
                // check below and onBackPressed read feature_details back from the stacked
                // fragments.
                Bundle args = new Bundle();
                args.putString("app_details", appSettings.buildAppInfo()
                        .toString());
                args.putString("feature_details", jsonObject.toString());
                fragmentManager = f();
                fragment.g(args);
                FragmentTransaction ft = fragmentManager.a();
                if (GlobalState.fragmentStack.size() > 0) {
                    // drop an earlier fragment of the same feature from the stack
                    for (int i = 0; i < GlobalState.fragmentStack.size(); i++) {
                        String fragmentDetails = GlobalState.fragmentStack.get(i)
                                .g().getString("feature_details");
                        JSONObject featureDetails = new JSONObject(
                                fragmentDetails);
                        String name = featureDetails.getString("feature_name");
                        // Names compare case-insensitively, so "Cart" and "cart" count as one
                        // feature; a match is handed to the transaction and taken off the stack
                        // before the new fragment is pushed.
                        if (featureName.equalsIgnoreCase(name)) {
                            ft.a(GlobalState.fragmentStack.get(i));
                            GlobalState.fragmentStack.remove(i);
                        }

                    }
                    // The entry left on top after duplicate removal is the screen that the new
                    // fragment now covers.
                    GlobalState.fragmentStack.lastElement().r();
                    ft.b(GlobalState.fragmentStack.lastElement());
                }

                // The fragment goes into main_frame_container together with featureName, then is
                // pushed so the stack top matches the screen just added.
                ft.a(R.id.main_frame_container, fragment, featureName);
                GlobalState.fragmentStack.push(fragment);
                ft.b();

                // changing title of activity
                if (!TextUtils.isEmpty(featureName)) {
                    setScreenTitle(featureName);
                } else {
                    // An empty name gives a single-space title; for example, feature_name "" shows
                    // " ".
                    setScreenTitle(" ");
                }
            } else {
                Log.e("MainActivity", "Error in creating fragment");
            }
        } catch (Exception e) {
            Log.i("", String.valueOf(e.getLocalizedMessage()));
            new ExceptionTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void setScreenTitle(String title) {
        h().a(title);

    }

    @Override
    public void showFeature(JSONObject featureItem) {
        Fragment fragment = null;
        try {
            // Both ids are required; a missing key throws, and the feature is reported instead of
            // shown.
            String featureId = featureItem.getString("feature_id");
            appFeatureId = featureItem.getString("app_feature_id");

            // If the feature is a gallery, only the first gallery entry of
            // the offline json is shown as a fragment.
            if (featureId.equals(getResources().getString(
                    R.string.config_gallery))) {
                JSONObject communicationDetails = featureItem.getJSONObject(
                        "communication_details_json");
                JSONObject jsonObject = featureItem
                        .getJSONObject("elements_json");
                JSONArray categories = jsonObject.getJSONArray("gallery");
                JSONObject jsonItemDetails = null;

                // An empty gallery array shows nothing and pushes nothing.
                if (categories.length() > 0) {
                    jsonItemDetails = categories.getJSONObject(0);
                    // The entry is enriched with the parent feature's ids, layout and
                    // communication details so it can stand in for the feature JSON; for example,
                    // entry {name: "Summer"} yields a fragment whose feature_name and title are
                    // "Summer".
                    jsonItemDetails.put("feature_id", featureId);
                    jsonItemDetails.put("app_feature_id", appFeatureId);
                    jsonItemDetails.put("layout_id",
                            featureItem.getString("layout_id"));
                    jsonItemDetails.put("communication_details_json",
                            communicationDetails);
                    // Add call widget in jsonElements
                    if (jsonObject.has("call_widget")) {
                        jsonItemDetails.put("call_widget",
                                jsonObject.getJSONObject("call_widget"));
                    }

                    // use the gallery name as feature name
                    jsonItemDetails.put("feature_name", jsonItemDetails.getString("name"));
                    fragment = appSettings.createFragment(jsonItemDetails);
                    // A null fragment is skipped silently, with no error report.
                    if (fragment != null) {
                        showFragment(fragment, jsonItemDetails);
                    }
                }

            }

            else {
                fragment = appSettings.createFragment(featureItem);
                if (fragment != null) {
                    showFragment(fragment, featureItem);
                }
            }

        } catch (Exception e) {
            // Unlike onCreate, this reports with the appId and apiKey taken from AppServiceBridge.
            new ExceptionTask(this, e, appId, apiKey, getClass().getSimpleName()).execute();
        }

    }

    @Override
    public void navigateBack() {
        // Callers of the listener get exactly the back-key behavior.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // With zero or one stacked fragment there is nothing to return to, so the inherited back
        // handling runs.
        if (GlobalState.fragmentStack.size() < 2) {
            super.onBackPressed();
        } else {
            try {
                Fragment fragment = GlobalState.fragmentStack
                        .get(GlobalState.fragmentStack.size() - 1);
                Bundle args = fragment.g();
                JSONObject featureDetails = new JSONObject(
                        args.getString("feature_details"));
                String featureId = featureDetails.getString("feature_id");
                // GalleryController decides from the layout id and the fragment whether back
                // should leave; when it returns false, nothing here changes and the gallery stays
                // on top of the stack.
                if (featureId.equals(getResources().getString(
                        R.string.config_gallery))) {
                    String currentLayoutId = featureDetails
                            .getString("layout_id");
                    GalleryController gallery = new GalleryController();
                    if (gallery.shouldCloseOnBack(currentLayoutId, fragment)) {
                        super.onBackPressed();
                    }
                } else {
                    FragmentTransaction transaction = fragmentManager
                            .a();
                    // Pops the top fragment, passes it and the new top to the transaction and
                    // commits; for example, stack [Home, Cart] becomes [Home] with Home back on
                    // top.
                    GlobalState.fragmentStack.lastElement().r();
                    Fragment currentFragment = GlobalState.fragmentStack.pop();
                    transaction.a(currentFragment);
                    GlobalState.fragmentStack.lastElement().q();
                    Fragment nextFragment = GlobalState.fragmentStack
                            .lastElement();
                    transaction.c(nextFragment);
                    transaction.b();
                    Bundle fragArgs = nextFragment.g();

                    JSONObject fragFeatureDetail = new JSONObject(
                            fragArgs.getString("feature_details"));

                    // The title and appFeatureId follow the fragment now on top, read from its
                    // stored feature_details.
                    String nextFragFeatureName = fragFeatureDetail
                            .getString("feature_name");
                    appFeatureId = fragFeatureDetail
                            .getString("app_feature_id");
                    setScreenTitle(nextFragFeatureName);
                }
            } catch (Exception e) {
                new ExceptionTask(this, e, appId, apiKey, getClass().getSimpleName()).execute();
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The stack lives in GlobalState rather than in this activity, so clearing it here keeps a
        // later instance from seeing this one's fragments.
        GlobalState.fragmentStack.clear();
    }
}
